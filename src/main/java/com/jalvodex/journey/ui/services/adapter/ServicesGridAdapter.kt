/*
 * Shows one group's service items as a grid and maps a tap on each item to its action. Most items
 * open a web page in WebActivity, with the item's title and a language suffix on the URL. Others
 * switch the bottom navigation tab, start a native screen or call back into the host activity. The
 * reward item first checks login and card ownership. setLists replaces the whole list and redraws
 * the grid.
 */
package com.jalvodex.journey.ui.services.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.feature.promotion.PromotionWorker
import com.jalvodex.journey.ui.editprofile.EditProfileActivity
import com.jalvodex.journey.ui.login.LoginActivity
import com.jalvodex.journey.ui.main.BottomNavigationListener
import com.jalvodex.journey.ui.routes.RoutesFragment
import com.jalvodex.journey.ui.services.menuitems.ServiceGridItems
import com.jalvodex.journey.ui.trafficinfo.TrafficInfoActivity
import com.jalvodex.journey.ui.web.WebActivity
import com.jalvodex.journey.utils.Constants
import com.jalvodex.journey.utils.FunctionCustoms

/**
 * Grid of one group's service items; a tap does the item's action.
 */
class ServicesGridAdapter(private val activity: Activity) : RecyclerView.Adapter<ServicesGridAdapter.ViewHolder>() {

    /**
     * Starts empty, so the grid shows no cells until setLists is called.
     */
    private var items: List<ServiceGridItems> = listOf()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun setLists(items: List<ServiceGridItems>) {
        this.items = items
        // The list is swapped as a whole with no diffing, so every call rebinds every visible
        // cell.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.services_item_grid, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Title and icon are resource ids stored on the enum entry, so the text follows the app's
        // current locale.
        holder.itemView.findViewById<TextView>(R.id.tvTitle).setText(item.title)
        holder.itemView.findViewById<ImageView>(R.id.imgIcon).setImageResource(item.icon)
        // The click listener captures this cell's item at bind time, so a recycled cell reports
        // the item it now shows.
        holder.itemView.setOnClickListener { onClickItem(item) }
    }

    override fun getItemCount(): Int = items.size

    private fun onClickItem(item: ServiceGridItems) {
        // The language suffix is read on every tap, so a language change in settings applies to
        // the next page opened.
        val language = FunctionCustoms().getTextLanguage(activity)
        // The title is resolved once in the current language. It is used as the web page title
        // and, for the reward item, passed on to the login and profile screens.
        val title = activity.getString(item.title)
        when (item) {
            // The page URL is the base constant with the language suffix appended directly, for
            // example URL_SINGLE followed by the suffix.
            ServiceGridItems.SingleJourneyTicket -> WebActivity.startActivity(activity, Constants.URL_SINGLE + language, title)
            ServiceGridItems.OneDayPass -> WebActivity.startActivity(activity, Constants.URL_ONE_DAY + language, title)
            ServiceGridItems.RabbitCard -> WebActivity.startActivity(activity, Constants.URL_Rabbit + language, title)
            // The route map is the routes tab.
            ServiceGridItems.Station -> activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigation_routes
            // The places around the stations.
            ServiceGridItems.AreaMap -> WebActivity.startActivity(activity, Constants.URL_PLACES + language, title)
            ServiceGridItems.ServiceTimetable -> WebActivity.startActivity(activity, Constants.URL_TIME + language, title)
            // The bus link is the only one opened without the language suffix.
            ServiceGridItems.BusBMTA -> WebActivity.startActivity(activity, Constants.URL_BMTA, title)
            // Traffic info is a native screen started with a plain intent and no extras.
            ServiceGridItems.TrafficInfo -> activity.startActivity(Intent(activity, TrafficInfoActivity::class.java))
            // The cast requires the host activity to implement BottomNavigationListener; any other
            // host throws ClassCastException here.
            ServiceGridItems.Promotion -> (activity as BottomNavigationListener).onNavigationToPromotion()
            ServiceGridItems.NuduanTour -> WebActivity.startActivity(activity, Constants.URL_NUDUAN_TOUR + language, title)
            ServiceGridItems.NewsMarketing -> WebActivity.startActivity(activity, Constants.URL_NEW_MARKETING + language, title)
            ServiceGridItems.RabbitReward -> checkRabbitReward(title)
        }
    }

    /**
     * The reward link needs a logged-in member with a card: logged out goes to login (which opens
     * the link after), no card shows the card warning, otherwise the link opens with the token.
     */
    private fun checkRabbitReward(title: String) {
        // The callback's event is checked in a fixed order: a failed check first, then login, then
        // card ownership. Only one branch runs for each event.
        PromotionWorker(activity).checkLoginAndRabbit { event ->
            val dialog = MyDialog()
            if (!event.isSuccess) {
                // A failed check only shows the error message; no screen opens.
                dialog.Dialog(activity, event.errorMessage)
            } else if (!event.isLogIn) {
                // The login screen gets the request key, the title and the reward deep link, so it
                // can continue to the link after login.
                val intent = Intent(activity, LoginActivity::class.java)
                intent.putExtra("request", RoutesFragment.KEY_REQUEST_ALL)
                intent.putExtra("titleTH", title)
                // The same title goes into both titleTH and titleEN, because it has already been
                // resolved in the current language.
                intent.putExtra("titleEN", title)
                intent.putExtra("urlContent", Constants.DEEPLINK_RABBIT)
                activity.startActivity(intent)
            } else if (!event.isRabbitCard) {
                // The listener must be set before the warning is shown. Confirming in the dialog
                // then opens EditProfileActivity with the token the dialog passes back.
                dialog.setOnAddRabbitConfirmListener(object : MyDialog.OnAddRabbitConfirmListener {
                    override fun onAddRabbitConfirmListener(tokenID: String) {
                        val intent = Intent(activity, EditProfileActivity::class.java)
                        intent.putExtra("request", RoutesFragment.KEY_REQUEST_ALL)
                        intent.putExtra("tokenID", tokenID)
                        intent.putExtra("titleTH", title)
                        intent.putExtra("titleEN", title)
                        intent.putExtra("urlContent", Constants.DEEPLINK_RABBIT)
                        activity.startActivity(intent)
                    }
                })
                // The event's token is handed to the dialog so it can return it through the
                // confirm listener above.
                dialog.DialogWarningRabbitCard(activity, activity.getString(R.string.router_please_add_a_rabbit_to_join_the_even), event.tokenId, true)
            } else {
                // Logged in with a card: the token is appended straight to DEEPLINK_RABBIT to form
                // the URL.
                WebActivity.startActivity(activity, Constants.DEEPLINK_RABBIT + event.tokenId, title, true)
            }
        }
    }
}
