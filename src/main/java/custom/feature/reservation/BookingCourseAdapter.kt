/*
 * Lists the courses of one booking, each with its course name and staff. type decides how
 * designation is shown: the value Booking toggles the whole staff block, and any other value
 * toggles only the staff tag image. The list is fixed at construction, and the adapter has no
 * update method or click handling.
 */
package custom.feature.reservation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import custom.api.Course

class BookingCourseAdapter(private val list: List<Course>, private val type: String): RecyclerView.Adapter<BookingCourseAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val courseTextView = itemView.findViewById<TextView>(R.id.course_text)
        private val staffView = itemView.findViewById<View>(R.id.staff)
        private val staffImageView = itemView.findViewById<View>(R.id.tag_staff_image)
        private val staffTextView = itemView.findViewById<TextView>(R.id.staff_text)
        private val staffTitleView = itemView.findViewById<TextView>(R.id.staff_title)

        fun bind(course: Course) {
            courseTextView.text = course.course
            // Comparing isDesignated with true treats null as not designated.
            if (type == "Booking") {
                staffView.visibility = if (course.isDesignated == true) View.VISIBLE else View.GONE
            } else {
                staffImageView.visibility = if (course.isDesignated == true) View.VISIBLE else View.GONE
            }
            staffTextView.text = course.staff
            // Checks the text the view now holds, so an empty staff name hides the title. TextView
            // turns null into empty text.
            staffTitleView.visibility = if (staffTextView.text.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.custom_adapter_booking_course, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
