/*
 * A numeric status code paired with a message; the data sources also build code -1 instances
 * carrying an error message.
 */
package app.movies.paging;

public class NetworkState {
      public static final NetworkState RUNNING = new NetworkState(0,"Running");
      public static final NetworkState SUCCESS = new NetworkState(1,"Success");
      public static final NetworkState COMPLETED = new NetworkState(3,"COMPLETED");
      public final int code;
      public final String message;

     public NetworkState(int code, String message){
        this.code = code;
        this.message = message;
    }
}
