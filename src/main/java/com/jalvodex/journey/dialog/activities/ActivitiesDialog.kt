/*
 * A popup dialog that shows an image. Tapping the image either opens the popup's link in a web
 * view or sends the user to login or promotions. The host fills titles and URLs through setData
 * before showing it, and the parent fragment receives the actions by implementing
 * OnActivitiesListener. Tapping the close icon or the background dismisses it.
 */
package com.jalvodex.journey.dialog.activities

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractDialogFragment
import com.jalvodex.journey.customs.LanguageUtil
import com.jalvodex.journey.utils.ImageGlide
import com.orhanobut.hawk.Hawk

class ActivitiesDialog: AbstractDialogFragment(), View.OnClickListener {

    companion object {
        const val TAG_ACTIVITIES_DIALOG = "tag_activities_dialog"
        private const val POPUP_MENU_TITLE_TH = "popup_menu_title_th"
        private const val POPUP_MENU_TITLE_EN = "popup_menu_title_en"
        private const val POPUP_MENU_IMAGE_URL = "popup_menu_image_url"
        private const val POPUP_MENU_URL = "popup_menu_url"
        fun newInstance(): ActivitiesDialog {
            return ActivitiesDialog()
        }
    }

    interface OnActivitiesListener {
        fun onOpenWebViewFromDialogActivities(url: String, popupTitle: String)

        fun navigateToLogIn()

        fun navigateToPromotion()
    }

    object Builder {

        fun build(): ActivitiesDialog {
            return ActivitiesDialog.newInstance()
        }
    }

    private lateinit var onActivitiesListener: ActivitiesDialog.OnActivitiesListener

    /**
     * Filled by setData before the dialog is shown; checkLogIn asserts that both titles are
     * non-null.
     */
    private var titleTH: String? = ""
    private var titleEN: String? = ""
    private var imageUrl: String? = ""
    private var url: String? = ""
    private var isLogin: Boolean? = false



    fun setData(titleTH: String?,titleEN: String?,imageUrl: String?,url: String?,isLogin : Boolean) {
        this.titleTH = titleTH
        this.titleEN = titleEN
        this.imageUrl = imageUrl
        this.url = url
       this.isLogin = isLogin
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The dialog must be shown as a child of a fragment implementing OnActivitiesListener,
        // since checkLogIn reads this lateinit field.
        if ((parentFragment != null) && (parentFragment is OnActivitiesListener)) {
            onActivitiesListener = parentFragment as OnActivitiesListener
        }
    }

    override fun setupView() {
        bindListener()
        setActivitiesImage()
    }

    private fun bindListener() {
        // The background root, the image and the close icon all share this class's onClick, which
        // branches on view id.
        val rootView = requireView().findViewById<ConstraintLayout>(R.id.rootView)
        rootView.setOnClickListener(this)

        val imgActivities = requireView().findViewById<ImageView>(R.id.imgActivities)
        imgActivities.setOnClickListener(this)

        val imgClose = requireView().findViewById<ImageView>(R.id.imgClose)
        imgClose.setOnClickListener(this)
    }


    override fun onClick(view: View) {
        when(view.id) {
            R.id.imgClose,
                R.id.rootView -> {
                dismiss()
            }
            R.id.imgActivities -> {
                checkLogIn()
            }
        }
    }



    private fun setActivitiesImage() {
        if (url != null) {
            val imageGlide = ImageGlide()
            imageGlide.setRoundedCornerImage(requireContext(),imageUrl!!,requireView().findViewById(R.id.imgActivities))
  }
   }

    private fun checkLogIn() {
        // Hawk defaults of -1 and an empty token mark a logged-out user, and the check treats the
        // user as logged out only when both are at their defaults.
        val preMemberId = Hawk.get<Int?>("member_id", -1)
        val preTokenId = Hawk.get<String>("token_id", "")
        // Thai title when the default locale's language is th, English otherwise.
        val activitiesTitle: String = LanguageUtil.getTextFromLanguage(titleEN!!, titleTH!!)

        if (url != null) {
            if (url!!.contains("http//") || url!!.contains("https://")) {
            }
        }

        // A non-blank url takes priority over login state and leaves the dialog open; a popup
        // without a link goes to login or promotions.
        if(!url.isNullOrBlank()){
            onActivitiesListener.onOpenWebViewFromDialogActivities(url!!, activitiesTitle)
        } else  if (preMemberId == -1 && preTokenId.isBlank()) {
            onActivitiesListener.navigateToLogIn()
            dismiss()
        } else {
            // Reached when either a member id or a token is stored.
            onActivitiesListener.navigateToPromotion()
            dismiss()
        }
    }
    override fun setLayoutView(): Int {
        return R.layout.dialog_activities
    }
}
