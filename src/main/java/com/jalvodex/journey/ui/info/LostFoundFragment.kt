/*
 * Loads the lost-and-found list when the view is set up and shows it through InfoListAdapter. When
 * offline it shows a network dialog. When online it shows a progress dialog, builds a client with
 * creates(), requests getLostFound, and then fills the list or shows the server's message. The
 * subscription is kept so onDestroyView can cancel it and the callback does not run against a
 * destroyed view.
 */
package com.jalvodex.journey.ui.info

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.AbstractFragment
import com.jalvodex.journey.customs.MyDialog
import com.jalvodex.journey.customs.MyProgress
import com.jalvodex.journey.retrofit.RetrofitBase
import com.jalvodex.journey.retrofit.RetrofitService
import com.jalvodex.journey.ui.info.adapter.InfoListAdapter
import com.jalvodex.journey.ui.info.model.MainInfoModel
import com.jalvodex.journey.ui.network.NetworkDialog
import com.jalvodex.journey.ui.network.OnNetworkClickListener
import com.jalvodex.journey.utils.FunctionCustoms
import com.jalvodex.journey.utils.UtilsNetwork
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Lost-and-found entries (getLostFound), with progress, errors and offline as in ParkRideViewModel.
 */
class LostFoundFragment : AbstractFragment() {

    /**
     * Holds only the latest load, since each load overwrites it.
     */
    private var disposable: Disposable? = null
    private var networkDialog: NetworkDialog? = null

    override fun setLayoutView(): Int = R.layout.info_detail_fragment

    override fun setupView() {
        setToolbarTitle(R.string.info_lost_and_found)
        // Set before onLoad so the adapter set later already has a layout manager.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        onLoad()
    }

    private fun onLoad() {
        val activity = requireActivity()
        if (!UtilsNetwork.isConnected(activity)) {
            // Try again closes the dialog and reloads only once a connection exists.
            networkDialog = NetworkDialog(activity, object : OnNetworkClickListener {
                override fun onClickTryAgain() {
                    if (UtilsNetwork.isConnected(activity)) {
                        networkDialog?.dismiss()
                        onLoad()
                    }
                }
            })
            networkDialog?.show()
            return
        }
        val myProgress = MyProgress(activity)
        myProgress.show()
        // A new client is built for each load.
        val service: RetrofitService = RetrofitBase().creates()
        disposable = service.getLostFound()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ mainInfoModel: MainInfoModel ->
                myProgress.dismiss()
                if (mainInfoModel.IsSuccess) {
                    // view? skips the update when the fragment has no view by the time the answer
                    // arrives.
                    view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = InfoListAdapter(mainInfoModel.Data)
                } else {
                    // The message is shown as the server sent it, with no language choice.
                    MyDialog().Dialog(activity, mainInfoModel.ErrMessage)
                }
            }, { throwable ->
                myProgress.dismiss()
                val errorMessage = FunctionCustoms().getResponseError(throwable, activity).errorMessage
                // With no message, the error shows nothing beyond the closed progress.
                if (errorMessage != null) {
                    MyDialog().Dialog(activity, errorMessage)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels a load still in flight; an earlier subscription replaced in the field is not
        // reached here.
        disposable?.dispose()
    }
}
