/*
 * Holds one category, loaded from JSON or built in code, with getters and setters over its public
 * fields. Some accessor pairs, such as getCatName/getCategoryName and getSortOrder/getmSortOrder,
 * touch the same field. Negative ids mark built-in pseudo-categories (-1 all, -2 favourites, -3
 * recently accessed); the three factory methods create them and isFav and isRecent recognise them.
 * The parcel layout is fixed, and subclasses that call super first build on it.
 */
package talmevik.news.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Category implements Parcelable {

    public int id;
    public String catName;

    @SerializedName("local_name")
    public String localName;
    /**
     * Read as a long from is_favourited; it is separate from isFav(), which tests only the id.
     */
    @SerializedName("is_favourited")
    public long isFav;
    public int isNew;
    @SerializedName("sort_order")
    public int popularity;

    @SerializedName("sort")
    public int mSortOrder;

    /**
     * Defaults are 0 here and for isLive, and -1 for type and progress, until a value is assigned.
     */
    @SerializedName("disable")
    public int mDisableStatus = 0;

    @SerializedName("is_live")
    public int isLive = 0;

    public int type = -1;
    public int progress = -1;

    public Category() {

    }

    public Category(int id, String catName) {
        this.id = id;
        this.catName = catName;
    }

    public Category(int id, String catName, int type) {
        this.id = id;
        this.catName = catName;
        this.type = type;
    }

    /**
     * These are instance methods, so an existing Category is needed to call them. Each call
     * returns a new object with only id and name set, for example id -1 named All, with type left
     * at -1.
     */
    public Category getAllCategory() {
        return new Category(-1, "All");
    }

    public Category getFavCategory() {
        return new Category(-2, "Favourites");
    }

    public Category getRecentCategory() {
        return new Category(-3, "Recently Accessed");
    }

    public int getId() {
        return id;
    }

    public String getCatName() {
        return catName;
    }

    public String getCategoryName() {
        return catName;
    }

    public String getLocalName() {
        return localName;
    }

    public long getIsFav() {
        return isFav;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getPopularity() {
        return popularity;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public int getDisableStatus() {
        return mDisableStatus;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getType() {
        return type;
    }

    public int getProgress() {
        return progress;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public void setCategoryName(String categoryName) {
        this.catName = categoryName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setIsFav(long isFav) {
        this.isFav = isFav;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public void setSortOrder(int sortOrder) {
        this.mSortOrder = sortOrder;
    }

    public void setDisableStatus(int disableStatus) {
        this.mDisableStatus = disableStatus;
    }

    public int getmDisableStatus() {
        return mDisableStatus;
    }

    public void setmDisableStatus(int mDisableStatus) {
        this.mDisableStatus = mDisableStatus;
    }

    public int getmSortOrder() {
        return mSortOrder;
    }

    public void setmSortOrder(int mSortOrder) {
        this.mSortOrder = mSortOrder;
    }


    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Tests the sentinel id -2 from getFavCategory, not the isFav field: a category with id 7 and
     * isFav 1 returns false.
     */
    public boolean isFav() {
        return id == -2;
    }

    public boolean isRecent() {
        return id == -3;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and reordering either side
     * alone shifts every later value. progress is not in the parcel, so a copy comes back with the
     * initializer value -1.
     */
    public Category(Parcel in) {
        id = in.readInt();
        catName = in.readString();
        localName = in.readString();
        isFav = in.readLong();
        isNew = in.readInt();
        popularity = in.readInt();
        mSortOrder = in.readInt();
        mDisableStatus = in.readInt();
        isLive = in.readInt();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(catName);
        dest.writeString(localName);
        dest.writeLong(isFav);
        dest.writeInt(isNew);
        dest.writeInt(popularity);
        dest.writeInt(mSortOrder);
        dest.writeInt(mDisableStatus);
        dest.writeInt(isLive);
        dest.writeInt(type);
    }

    /**
     * Android's parcel code looks up this static CREATOR field to rebuild Category objects and
     * arrays.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };


}
