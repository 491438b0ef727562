/*
 * Holds one scheduled event as Gson parses it from the JSON keys in @SerializedName, and carries
 * it between Android components as a Parcelable. The Parcel constructor reads fields in the same
 * order writeToParcel writes them, with the TvChannels list last through its own CREATOR, so the
 * two methods must be edited together. The getters and setters only expose the public fields and
 * add no logic.
 */
package talmevik.news.model.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import talmevik.news.model.TvChannels;

public class EventSchedule implements Parcelable {

    @SerializedName("epoch") public long epoch;
    @SerializedName("local") public long local;
    public long id;
    @SerializedName("ist") public long ist;
    @SerializedName("match_details") public String details;
    /**
     * Gson fills this from match_dur_sec as a plain number, and nothing in this class converts its
     * unit.
     */
    @SerializedName("match_dur_sec") public long duration;
    @SerializedName("start_epoch") public long startEpoch;
    @SerializedName("end_epoch") public long endEpoch;
    @SerializedName("category") public String category;
    @SerializedName("team_b") public String teamB;
    @SerializedName("team_a") public String teamA;
    @SerializedName("a_image") public String aImage;
    @SerializedName("b_image") public String bImage;
    @SerializedName("promo_image") public String promoImage;
    /**
     * Stays null when the JSON has no links key. writeTypedList accepts a null list, and
     * createTypedArrayList then reads null back.
     */
    @SerializedName("links") public List<TvChannels> links;

    /**
     * Reads the values in writeToParcel's sequence: id, details, duration, epoch, startEpoch,
     * endEpoch, ist and local, then the six strings, then links. Parcel values carry no names, so
     * moving a line on one side only would shift every later value into the wrong field.
     */
    public EventSchedule(Parcel in) {
        id = in.readLong();
        details = in.readString();
        duration = in.readLong();
        epoch = in.readLong();
        startEpoch = in.readLong();
        endEpoch = in.readLong();
        ist = in.readLong();
        local = in.readLong();
        category = in.readString();
        teamB = in.readString();
        teamA = in.readString();
        aImage = in.readString();
        bImage = in.readString();
        promoImage = in.readString();
        links = in.createTypedArrayList(TvChannels.CREATOR);
    }

    /**
     * The framework uses this to rebuild single instances and arrays when EventSchedule objects
     * are read from a Parcel or a Bundle.
     */
    public static final Creator<EventSchedule> CREATOR = new Creator<EventSchedule>() {
        @Override
        public EventSchedule createFromParcel(Parcel in) {
            return new EventSchedule(in);
        }

        @Override
        public EventSchedule[] newArray(int size) {
            return new EventSchedule[size];
        }
    };

    public String getAImage() {
        return aImage;
    }

    public String getBImage() {
        return bImage;
    }

    public String getCategory() {
        return category;
    }

    public String getDetails() {
        return details;
    }

    public long getDuration() {
        return duration;
    }

    public long getEndEpoch() {
        return endEpoch;
    }

    public long getEpoch() {
        return epoch;
    }

    public long getId() {
        return id;
    }

    public long getIst() {
        return ist;
    }

    public List<TvChannels> getLinks() {
        return links;
    }

    public long getLocal() {
        return local;
    }

    public String getPromoImage() {
        return promoImage;
    }

    public long getStartEpoch() {
        return startEpoch;
    }

    public String getTeamA() {
        return teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public void setAImage(String aImage) {
        this.aImage = aImage;
    }

    public void setBImage(String bImage) {
        this.bImage = bImage;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndEpoch(long endEpoch) {
        this.endEpoch = endEpoch;
    }

    public void setEpoch(long epoch) {
        this.epoch = epoch;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIst(long ist) {
        this.ist = ist;
    }

    public void setLinks(List<TvChannels> links) {
        this.links = links;
    }

    public void setLocal(long local) {
        this.local = local;
    }

    public void setPromoImage(String promoImage) {
        this.promoImage = promoImage;
    }

    public void setStartEpoch(long startEpoch) {
        this.startEpoch = startEpoch;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    @Override
    public int describeContents() {
        // Zero declares that no file descriptors are among the written values.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format shared with the Parcel constructor. teamB comes before
        // teamA on both sides, and that pairing must be kept.
        dest.writeLong(id);
        dest.writeString(details);
        dest.writeLong(duration);
        dest.writeLong(epoch);
        dest.writeLong(startEpoch);
        dest.writeLong(endEpoch);
        dest.writeLong(ist);
        dest.writeLong(local);
        dest.writeString(category);
        dest.writeString(teamB);
        dest.writeString(teamA);
        dest.writeString(aImage);
        dest.writeString(bImage);
        dest.writeString(promoImage);
        // Each TvChannels element is written through its own writeToParcel with no class name,
        // which is why the constructor reads them back with TvChannels.CREATOR.
        dest.writeTypedList(links);
    }
}
