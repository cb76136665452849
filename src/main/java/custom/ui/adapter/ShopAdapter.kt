/*
 * Shows up to three shops in a RecyclerView, each row with the shop's name and a bundled image
 * chosen from that name. The shop list is fixed at construction. onBindViewHolder uses each shop's
 * name both for the title and, through selectShopImageId, for the image. Row clicks go to the
 * listener set through setOnShopItemClickListener, which must be set before any click because the
 * field is lateinit.
 */
package custom.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import com.seldedex.ma2.R
import com.seldedex.ma2.shop.Shop

class ShopAdapter(
    private val shopList: List<Shop>,
    private val imageLoader: ImageLoader
) : RecyclerView.Adapter<ShopAdapter.ShopViewHolder>() {

    private lateinit var listener: OnShopItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return ShopViewHolder(layoutInflater.inflate(R.layout.custom_adapter_shop_carousel, parent, false))
    }

    override fun onBindViewHolder(holder: ShopViewHolder, position: Int) {
        // Each bind sets a fresh click listener that reports the shop at this position.
        holder.cellLayout.setOnClickListener {
            listener.onShopItemClick(shopList[position])
        }
        holder.shopTitle.text = shopList[position].shopName
        // The image is a drawable resource picked from the name, so nothing is fetched for it.
        holder.shopImage.setImageResource(selectShopImageId(shopList[position].shopName))
    }

    override fun getItemCount(): Int {
        // Caps the count at three: five shops give three rows, two shops give two, and shops past
        // index 2 are never bound.
        return if (shopList.size <= 3) shopList.size else 3
    }

    inner class ShopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cellLayout: ConstraintLayout = itemView.findViewById(R.id.shop_cell_layout)
        val shopTitle: TextView = itemView.findViewById(R.id.shop_title)
        val shopImage: ImageView = itemView.findViewById(R.id.shop_image)
    }

    fun setOnShopItemClickListener(listener: OnShopItemClickListener) {
        this.listener = listener
    }

    interface OnShopItemClickListener {
        fun onShopItemClick(shop: Shop)
    }

    // Picks the image by the part of the shop name before the full-width space
    private fun selectShopImageId(shopName: String?): Int {
        // Default image, kept when the name is null or matches none of the branches below.
        var imageId = R.drawable.raffine_top
        // split always returns at least one element, so first() does not throw; a name with no
        // full-width space is compared whole.
        shopName?.split("　")?.first()?.let {
            // Exact string match against fixed names; any other value keeps the default.
            when (it) {
                "グランラフィネ" -> imageId = R.drawable.grand_top
                "REFLE" -> imageId = R.drawable.refle_top
                "ナチュラルボディ" -> imageId = R.drawable.natural_top
                "フットデザイン" -> imageId = R.drawable.foot_top
                "プチラフィネ" -> imageId = R.drawable.petit_top
                "バダンバルー" -> imageId = R.drawable.badan_top
                "ラフィネプリュス" -> imageId = R.drawable.plus_top
                "トータルセラピー" -> imageId = R.drawable.therapy_top
            }
        }
        return imageId
    }
}
