/*
 * Shows Booking records as rows of date with start time, shop name and party size, and reports
 * taps through an optional listener. update replaces the whole backing list, and onBindViewHolder
 * reads from it by position.
 */
package custom.feature.reservation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import custom.api.Booking

class BookingAdapter : RecyclerView.Adapter<BookingAdapter.ViewHolder>() {

    private val list = mutableListOf<Booking>()
    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(booking: Booking)
    }

    /**
     * Clears first, so a null argument leaves the adapter empty instead of keeping the old rows.
     */
    fun update(bookings: List<Booking>?) {
        list.clear()
        bookings?. let {
            list.addAll(it)
        }
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val dateTextView = itemView.findViewById<TextView>(R.id.date_text)
        private val shopNameTextView = itemView.findViewById<TextView>(R.id.shop_name_text)
        private val bookingPersonQuantityTextView = itemView.findViewById<TextView>(R.id.booking_person_quantity_text)

        fun bind(booking: Booking) {
            // Expects date to begin with year, month and day in four, two and two characters. A
            // shorter string throws.
            val year = booking.date.substring(0, 4)
            val month = booking.date.substring(4, 6)
            val day = booking.date.substring(6, 8)
            // toInt drops the hour's leading zero, so a timeFrom of 0930 shows as 9:30, while the
            // minutes keep both digits.
            dateTextView.text = "$year/$month/$day ${booking.timeFrom.substring(0, 2).toInt()}:${booking.timeFrom.substring(2, 4)}"
            shopNameTextView.text = booking.shopName
            bookingPersonQuantityTextView.text = itemView.context.getString(R.string.booking_person_quantity_title, booking.bookingPersonQuantity)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.custom_adapter_booking, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val booking = list[position]
        holder.bind(booking)
        // Reset on every bind so a recycled row reports the booking it now shows. The listener is
        // read at tap time, so it may be set after binding.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(booking)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
