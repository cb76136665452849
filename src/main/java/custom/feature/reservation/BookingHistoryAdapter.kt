/*
 * Shows past bookings as rows of date and shop name. It inflates the same row layout as
 * BookingAdapter but fills only those two views. update swaps the backing list, and taps are
 * forwarded with the bound BookingHistory to an optional listener.
 */
package custom.feature.reservation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import custom.api.BookingHistory

class BookingHistoryAdapter : RecyclerView.Adapter<BookingHistoryAdapter.ViewHolder>() {

    private val list = mutableListOf<BookingHistory>()
    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(bookingHistory: BookingHistory)
    }

    /**
     * Clears before adding, so passing null empties the list.
     */
    fun update(bookings: List<BookingHistory>?) {
        list.clear()
        bookings?. let {
            list.addAll(it)
        }
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val dateTextView = itemView.findViewById<TextView>(R.id.date_text)
        private val shopNameTextView = itemView.findViewById<TextView>(R.id.shop_name_text)

        fun bind(bookingHistory: BookingHistory) {
            // Reads year, month and day from fixed positions 0–4, 4–6 and 6–8 and joins them with
            // slashes. A date under eight characters throws.
            val year = bookingHistory.date.substring(0, 4)
            val month = bookingHistory.date.substring(4, 6)
            val day = bookingHistory.date.substring(6, 8)
            dateTextView.text = "$year/$month/$day"
            shopNameTextView.text = bookingHistory.shopName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.custom_adapter_booking, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val history = list[position]
        holder.bind(history)
        // Set anew on each bind so a recycled row reports the item it currently displays. The
        // listener is looked up only when tapped.
        holder.itemView.setOnClickListener {
            listener?.onItemClick(history)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
