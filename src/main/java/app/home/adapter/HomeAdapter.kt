/*
 * Fills a list with one title per string and reports taps to an optional listener. The listener is
 * stored by setOnItemSelectedListener. If no listener has been set, a tap does nothing.
 */
package app.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorronex.R

/**
 * Home grid: one item per label; a tap reports the item's position to the listener.
 */
class HomeAdapter(private val activity: Activity, private val items: ArrayList<String>) :
    RecyclerView.Adapter<HomeAdapter.HomeViewHolder>() {

    private var listener: OnItemSelectedListener? = null

    interface OnItemSelectedListener {
        fun onHomeItemSelected(position: Int)
    }

    class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHomeTitle: TextView = itemView.findViewById(R.id.tvHomeTitle)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        return HomeViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_home, parent, false))
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        holder.tvHomeTitle.text = items[position]
        // The position is read from the holder when the tap happens, not taken from this bind. It
        // is -1 if the holder has lost its item, and that value is passed to the listener as it
        // is.
        holder.itemView.setOnClickListener { listener?.onHomeItemSelected(holder.adapterPosition) }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
