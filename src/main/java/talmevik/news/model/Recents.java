/*
 * Plain holder pairing an item id with a category number and a time value. The two-argument
 * constructor leaves time at 0 until setTime is called.
 */
package talmevik.news.model;

public class Recents {

    public int recentItemId;
    public int category;
    public long time;

    public Recents() {
    }

    public Recents(int recentItemId, int category) {
        this.recentItemId = recentItemId;
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public int getRecentItemId() {
        return recentItemId;
    }

    public long getTime() {
        return time;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setRecentItemId(int recentItemId) {
        this.recentItemId = recentItemId;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
