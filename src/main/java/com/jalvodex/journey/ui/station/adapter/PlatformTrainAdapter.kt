/*
 * Shows the trains at a platform, one row per Train, with the destination, an arriving or minutes
 * label and a background chosen by the train's status. setData stores the list, and getItemCount
 * and onBindViewHolder read it directly. setData does not notify the RecyclerView, so a caller
 * that swaps the list must request a redraw itself. Set colorLine before rows bind, because
 * arriving rows use it for their background.
 */
package com.jalvodex.journey.ui.station.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalvodex.journey.R
import com.jalvodex.journey.ui.station.adapter.viewholder.PlatformTrainViewHolder
import com.jalvodex.journey.utils.FunctionCustoms

import unnamed.Train

class PlatformTrainAdapter (private val activity: Activity) : RecyclerView.Adapter<PlatformTrainViewHolder>() {
    /**
     * Line colour as a string, passed to the arrival background shape; only arriving rows read it,
     * and a change shows on their next bind.
     */
    var colorLine: String = ""

    /**
     * Null until setData runs; getItemCount reports 0 then, so onBindViewHolder is never reached
     * with a null list.
     */
    private var platFormList:List<Train>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlatformTrainViewHolder =
        PlatformTrainViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(
                R.layout.view_dark_green_route,
                parent,
                false
            )
        )

    override fun getItemCount(): Int = if (platFormList == null) 0 else platFormList!!.size

    override fun onBindViewHolder(holder: PlatformTrainViewHolder, position: Int) {
        // The holder binds its own fields first; the destination and time text set below then
        // overwrite those views for this row.
        holder.bind(activity, platFormList!![position])
        holder.itemView.findViewById<TextView>(R.id.tvDestination).text =
            platFormList!![position].station

        // Status is compared in lowercase, so "Arriving" and "ARRIVING" both take the arriving
        // branch; any other value, including an empty one, shows minutes.
        when (platFormList!![position].status.lowercase()) {
            "arriving" -> {
                holder.itemView.findViewById<TextView>(R.id.tvTimeToCome).text =
                    activity.getText(R.string.routes_arriving)
                // Fades fully out and back in, so one blink lasts 1000 ms. It repeats until the
                // row is bound to a train that is not arriving.
                val anim: Animation = AlphaAnimation(1.0f, 0.0f).apply {
                    duration = 500 //You can manage the time of the blink with this parameter
                    repeatMode = Animation.REVERSE
                    interpolator = LinearInterpolator()
                    repeatCount = Animation.INFINITE
                }
                holder.itemView.findViewById<TextView>(R.id.tvTimeToCome).startAnimation(anim)

                holder.itemView.findViewById<LinearLayout>(R.id.llDestination).background =
                    FunctionCustoms().getShapeBgLineTrainArrival(activity, colorLine)
            }

            else -> {
                // A recycled row that was arriving stops blinking.
                holder.itemView.findViewById<TextView>(R.id.tvTimeToCome).clearAnimation()
                // Non-arriving rows get a fixed light gray shape instead of the line colour.
                holder.itemView.findViewById<LinearLayout>(R.id.llDestination).background =
                    FunctionCustoms().getShapeBgLineTrain(
                        activity,
                        ContextCompat.getColor(
                            activity,
                            R.color.color_gray_light_light
                        )
                    )

                // timeCome is the format argument of routes_min; for example, 4 fills that
                // string's placeholder with 4.
                holder.itemView.findViewById<TextView>(R.id.tvTimeToCome).text =
                    activity.getString(R.string.routes_min, platFormList!![position].timeCome)
            }
        }
    }

    /**
     * Keeps the caller's list by reference, so later changes to it are seen on the next bind, but
     * no redraw is requested here.
     */
    fun setData(platform: ArrayList<Train>) {
        this.platFormList = platform
    }
}
