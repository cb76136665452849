/*
 * Holds one past reservation, filled by Gson from JSON, and passes between Android components as a
 * Parcelable. Unlike Booking, its id is a String and it has no phone, times or cancel flags. It
 * adds a URL for booking again. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them, with the course list between the date and the URL.
 */
package custom.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BookingHistory implements Parcelable {

    @SerializedName("Id")
    String id;

    @SerializedName("ShopName")
    String shopName;

    @SerializedName("ShopCode")
    String shopCode;

    @SerializedName("Date")
    String date;

    @SerializedName("Courses")
    List<Course> courses;

    @SerializedName("ReBookingUrl")
    String reBookingUrl;

    public String getId() {
        return id;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getDate() {
        return date;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public String getReBookingUrl() {
        return reBookingUrl;
    }

    protected BookingHistory(Parcel in) {
        this.id = in.readString();
        this.shopName = in.readString();
        this.shopCode = in.readString();
        this.date = in.readString();
        // readList fills a list that must already exist, so the list is created empty before the
        // courses are read.
        this.courses = new ArrayList<>();
        in.readList(this.courses, Course.class.getClassLoader());
        this.reBookingUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.shopName);
        dest.writeString(this.shopCode);
        dest.writeString(this.date);
        // The courses sit between the date and the URL. The constructor depends on this exact
        // position to read the URL correctly.
        dest.writeList(this.courses);
        dest.writeString(this.reBookingUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BookingHistory> CREATOR = new Parcelable.Creator<BookingHistory>() {
        @Override
        public BookingHistory createFromParcel(Parcel in) {
            return new BookingHistory(in);
        }

        @Override
        public BookingHistory[] newArray(int size) {
            return new BookingHistory[size];
        }
    };
}
