/*
 * RecyclerView adapter that shows a list of coupons, loads the first image of each coupon through
 * the shared Coil image loader, and reports taps on a cell to a registered listener. Each view
 * holder owns a main-thread coroutine scope and keeps its latest load job, so rebinding a recycled
 * cell can cancel that load. The click listener is lateinit, so setOnCouponItemClickListener must
 * be called before any cell is tapped.
 */
package custom.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import coil.request.ImageRequest
import com.seldedex.ma2.R
import com.seldedex.ma2.coupon.Coupon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CouponAdapter(private val imageLoader: ImageLoader) : RecyclerView.Adapter<CouponAdapter.CouponViewHolder>() {

    private var couponList: List<Coupon> = emptyList()
    private lateinit var listener: OnCouponItemClickListener

    interface OnCouponItemClickListener {
        fun onCouponItemClick(coupon: Coupon)
    }

    /**
     * 各セル
     */
    internal inner class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val context: Context = itemView.context
        /**
         * The scope uses the main dispatcher, and execute suspends rather than blocks, so the
         * image view can be touched directly afterwards.
         */
        private val loadImageScope = CoroutineScope(Job() + Dispatchers.Main)
        private var loadImageJob: Job? = null
        private val couponImageView: ImageView = itemView.findViewById(R.id.coupon_image)
        private val cellLayout: ConstraintLayout = itemView.findViewById(R.id.coupon_cell_layout)

        fun getCellLayout(): ConstraintLayout {
            return cellLayout
        }

        fun bind(coupon: Coupon) {
            // The previous coupon's load is cancelled and its image cleared, so a coupon without
            // images shows none and a late load cannot overwrite this one.
            loadImageJob?.cancel()
            couponImageView.setImageDrawable(null)
            loadImageJob = loadImageScope.launch {
                // Only the first image is loaded; a null or empty image list starts no request and
                // leaves the cleared view.
                coupon.couponImages?.firstOrNull()?.let {
                    val request = async {
                        ImageRequest.Builder(context)
                                .data(it.imageUrl)
                                .build()
                    }.await()
                    // The drawable can be null, and setting null leaves the cell without an image.
                    val image = imageLoader.execute(request).drawable
                    withContext(Dispatchers.Main) {
                        couponImageView.setImageDrawable(image)
                    }
                }
            }
        }
    }

    //必須要素
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return CouponViewHolder(layoutInflater.inflate(R.layout.custom_adapter_coupon_carousel, parent, false))
    }

    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        holder.bind(couponList[position])
        // A new click listener is set on each bind, replacing the one from this holder's previous
        // item.
        holder.getCellLayout().setOnClickListener {
            // The coupon is looked up by the position captured at bind time, and the listener is
            // read at tap time.
            listener.onCouponItemClick(couponList[position])
        }
    }

    override fun getItemCount(): Int {
        return couponList.size
    }

    /**
     * getItemCount and later binds read this list.
     */
    fun update(couponList: List<Coupon>) {
        this.couponList = couponList
    }

    fun setOnCouponItemClickListener(listener: OnCouponItemClickListener) {
        this.listener = listener
    }
}
