/*
 * Holds one course line of a booking: the course name, the staff name and whether that staff
 * member was designated. Gson fills it from JSON. Booking, BookingHistory and BookingPlusOne carry
 * lists of it through Parcels with writeList and readList, which use this class's writeToParcel
 * and CREATOR for each entry.
 */
package custom.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Course implements Parcelable {

    @SerializedName("Course")
    String course;

    @SerializedName("Staff")
    String staff;

    @SerializedName("IsDesignated")
    Boolean isDesignated;

    public String getCourse() {
        return course;
    }

    public String getStaff() {
        return staff;
    }

    public Boolean getIsDesignated() {
        return isDesignated;
    }

    protected Course(Parcel in) {
        this.course = in.readString();
        this.staff = in.readString();
        // The designated flag is sent as an int, with 1 for true, and is turned back into true or
        // false here.
        this.isDesignated = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.course);
        dest.writeString(this.staff);
        dest.writeInt(this.isDesignated ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Course> CREATOR = new Parcelable.Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
