/*
 * Generic holder that pairs an int type and a description with a payload of type T.
 */
package talmevik.news.model;

public class LiveNotification<T> {
    public int type;
    public String desc;
    public T data;
}
