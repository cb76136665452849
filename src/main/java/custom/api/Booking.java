/*
 * Holds one reservation, filled by Gson from the JSON keys named in the SerializedName
 * annotations, and lets it pass between Android components as a Parcelable. A Parcel carries no
 * field names, so writeToParcel and the Parcel constructor must write and read the fields in
 * exactly the same order. The course list and the nested companion entry are written and read
 * through their own Parcelable code. The person count is worked out from whether a companion entry
 * exists.
 */
package custom.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Booking implements Parcelable {

    @SerializedName("Id")
    Integer id;

    @SerializedName("ShopName")
    String shopName;

    @SerializedName("ShopCode")
    String shopCode;

    @SerializedName("ShopTel")
    String shopTel;

    @SerializedName("Date")
    String date;

    @SerializedName("TimeFrom")
    String timeFrom;

    @SerializedName("TimeTo")
    String timeTo;

    @SerializedName("IsCanceled")
    Boolean isCanceled;

    @SerializedName("BookingPlusOne")
    BookingPlusOne bookingPlusOne;

    @SerializedName("Courses")
    List<Course> courses;

    @SerializedName("IsAllowCancel")
    Boolean isAllowCancel;

    public Integer getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getShopTel() {
        return shopTel;
    }

    public String getDate() {
        return date;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public String getTimeTo() {
        return timeTo;
    }

    public Boolean getIsCanceled() {
        return isCanceled;
    }

    public BookingPlusOne getBookingPlusOne() {
        return bookingPlusOne;
    }

    public Boolean getAllowCancel() {
        return isAllowCancel;
    }

    /**
     * True only when the reply carried a BookingPlusOne object. The result is a boxed Boolean, but
     * this method can never return null.
     */
    public Boolean hasBookingPlusOne() {
        return this.bookingPlusOne != null;
    }

    /**
     * Counts the main guest plus any companion. A booking with a BookingPlusOne gives 1 + 1 = 2,
     * and a booking without one gives 1.
     */
    public int getBookingPersonQuantity() {
        return hasBookingPlusOne() ? 2 : 1;
    }

    /**
     * Rebuilds a Booking in the order writeToParcel wrote it: the id, six strings, the course
     * list, the canceled flag, the companion and the allow-cancel flag.
     */
    protected Booking(Parcel in) {
        this.id = in.readInt();
        this.shopName = in.readString();
        this.shopCode = in.readString();
        this.shopTel = in.readString();
        this.date = in.readString();
        this.timeFrom = in.readString();
        this.timeTo = in.readString();
        // readList adds items to a list that already exists, so an empty ArrayList is created
        // first.
        this.courses = new ArrayList<>();
        in.readList(this.courses, Course.class.getClassLoader());
        // Booleans are sent as ints, with 1 for true and 0 for false. Any value other than 1 reads
        // back as false.
        this.isCanceled = in.readInt() == 1;
        // A companion written as null reads back as null, so hasBookingPlusOne gives the same
        // answer after the round trip.
        this.bookingPlusOne = in.readParcelable(BookingPlusOne.class.getClassLoader());
        this.isAllowCancel = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.shopName);
        dest.writeString(this.shopCode);
        dest.writeString(this.shopTel);
        dest.writeString(this.date);
        dest.writeString(this.timeFrom);
        dest.writeString(this.timeTo);
        dest.writeList(this.courses);
        dest.writeInt(this.isCanceled ? 1 : 0);
        // The companion is written through its own writeToParcel. A null companion is written as a
        // marker that reads back as null.
        dest.writeParcelable(this.bookingPlusOne, 0);
        dest.writeInt(this.isAllowCancel ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Booking> CREATOR = new Parcelable.Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel in) {
            return new Booking(in);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };
}
