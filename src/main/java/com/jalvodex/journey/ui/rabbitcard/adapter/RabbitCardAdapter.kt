/*
 * Shows one row per card, then a single add row at the end. setRabbitCardList replaces the list
 * and redraws all rows. Clicks go to OnRabbitCardListener. The delete button reports the card's id
 * and number, and the add row reports a request to add. With no listener set, clicks do nothing.
 */
package com.jalvodex.journey.ui.rabbitcard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.ui.rabbitcard.RabbitItemType
import com.jalvodex.journey.ui.rabbitcard.model.RabbitDetailModel

/**
 * One row per card, then the add row.
 */
class RabbitCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnRabbitCardListener {
        fun onAddRabbitCard()
        fun onDeleteRabbitCard(rabbitId: Int, rabbitNumber: String)
    }

    private var rabbitCardList: List<RabbitDetailModel> = listOf()
    private var onRabbitCardListener: OnRabbitCardListener? = null

    fun setOnRabbitCardListener(onRabbitCardListener: OnRabbitCardListener) {
        this.onRabbitCardListener = onRabbitCardListener
    }

    fun setRabbitCardList(rabbitCardList: List<RabbitDetailModel>) {
        this.rabbitCardList = rabbitCardList
        notifyDataSetChanged()
    }

    /**
     * The extra row is the add row, so an empty list still shows one row.
     */
    override fun getItemCount(): Int = rabbitCardList.size + 1

    /**
     * Example: with 2 cards, positions 0 and 1 are card rows and position 2 is the add row.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < rabbitCardList.size) RabbitItemType.TYPE_ITEM else RabbitItemType.TYPE_ADD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == RabbitItemType.TYPE_ITEM)
            RabbitCardViewHolder(inflater.inflate(R.layout.item_rabbit_card, parent, false))
        else
            AddRabbitCardViewHolder(inflater.inflate(R.layout.item_add_rabbit_card, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class, not the position, picks the branch, so an add-row holder never reads
        // the list.
        if (holder is RabbitCardViewHolder) {
            val rabbitCard = rabbitCardList[position]
            holder.tvRabbitNumber.text = rabbitCard.rabbitNumber
            holder.btnDeleteRabbitCard.setOnClickListener {
                // The id is what RabbitCardPresenter.setRabbitId takes before a delete; the number
                // is passed alongside it.
                onRabbitCardListener?.onDeleteRabbitCard(rabbitCard.rabbitId, rabbitCard.rabbitNumber)
            }
        } else {
            holder.itemView.setOnClickListener { onRabbitCardListener?.onAddRabbitCard() }
        }
    }

    class RabbitCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views are found once, when the holder is made, and reused on every bind.
         */
        val tvRabbitNumber: TextView = view.findViewById(R.id.tvRabbitNumber)
        val btnDeleteRabbitCard: View = view.findViewById(R.id.btnDeleteRabbitCard)
    }

    class AddRabbitCardViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
