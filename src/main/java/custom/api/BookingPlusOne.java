/*
 * Describes the companion entry attached to a Booking, with its own page name, time range, courses
 * and cancel flag. Gson fills it from JSON. Booking writes it into a Parcel and reads it back
 * through CREATOR. The field order in writeToParcel and in the Parcel constructor must match.
 */
package custom.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BookingPlusOne implements Parcelable {

    @SerializedName("MyPageName")
    String myPageName;

    @SerializedName("TimeFrom")
    String timeFrom;

    @SerializedName("TimeTo")
    String timeTo;

    @SerializedName("Courses")
    List<Course> courses = new ArrayList<Course>();

    @SerializedName("IsCanceled")
    Boolean isCanceled;

    public String getMyPageName() {
        return myPageName;
    }

    public String getTimeFrom() {
        return timeFrom;
    }

    public String getTimeTo() {
        return timeTo;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public Boolean getCanceled() {
        return isCanceled;
    }

    /**
     * Reads the three strings, then the courses, then the cancel flag, in the order writeToParcel
     * wrote them.
     */
    public BookingPlusOne(Parcel in) {
        this.myPageName = in.readString();
        this.timeFrom = in.readString();
        this.timeTo = in.readString();
        in.readList(this.courses, Course.class.getClassLoader());
        // The cancel flag reads back as true only for the 1 that writeToParcel writes for true.
        this.isCanceled = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.myPageName);
        dest.writeString(this.timeFrom);
        dest.writeString(this.timeTo);
        dest.writeList(this.courses);
        dest.writeInt(this.isCanceled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BookingPlusOne> CREATOR = new Parcelable.Creator<BookingPlusOne>() {
        @Override
        public BookingPlusOne createFromParcel(Parcel in) {
            return new BookingPlusOne(in);
        }

        @Override
        public BookingPlusOne[] newArray(int size) {
            return new BookingPlusOne[size];
        }
    };
}
