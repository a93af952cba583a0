/*
 * Shows area-map places as icon markers over a live camera preview in an augmented-reality view.
 * startActivity packs the place list and station coordinates into the intent. onCreate reads them,
 * builds one marker per place asynchronously through Glide, and then asks for camera permission.
 * The camera surface and AR overlay are added only once permission is granted, so augmentedView is
 * null before that. Sensor updates redraw the overlay, and touches are hit-tested against the
 * markers registered with ARData.
 */
package com.jalvodex.journey.ui.arlocation

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.ar.arlocation.activity.AugmentedView
import com.ar.arlocation.activity.SensorsActivity
import com.ar.arlocation.camera.CameraSurface
import com.ar.arlocation.data.ARData
import com.ar.arlocation.ui.IconMarker
import com.ar.arlocation.ui.Marker
import com.jalvodex.journey.R
import com.jalvodex.journey.customs.RequestPermissionHandler
import com.jalvodex.journey.ui.station.model.AreaMapModel
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.glide.slider.library.svg.GlideApp
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace

import kotlinx.android.synthetic.main.ar_location_main.*

class ArLocationMainActivity : SensorsActivity(), View.OnTouchListener, View.OnClickListener {

    private var camScreen: CameraSurface? = null
    private var augmentedView: AugmentedView? = null
    private var areaMapList: ArrayList<AreaMapModel>? = null
    private var stationLat: Double? = null
    private var stationLong: Double? = null
    // Shared by all Glide callbacks; each finished load appends one marker and hands the whole
    // list to ARData again.
    var markerList: ArrayList<Marker> = ArrayList()
    private var mRequestPermissionHandler: RequestPermissionHandler? = null
    private val useCollisionDetection = true
    private val showRadar = true
    private var myTrace: Trace? = null
    // Set in onCreate before the permission request, which dereferences it with !!, and before the
    // Glide callbacks that pass it to FunctionAR.
    var activity: Activity? = null

    companion object {
        const val KEY_AREA_MAP = "AreaMap"
        private const val KEY_STATION_LAT = "stationLat"
        private const val KEY_STATION_LONG = "stationLong"

        const val MY_CAMERA_REQUEST_CODE = 400

        fun startActivity(
            activity: Activity,
            areaMapList: ArrayList<AreaMapModel>,
            stationLat: Double,
            stationLong: Double
        ) {
            val intent = Intent(activity, ArLocationMainActivity::class.java)
            intent.putExtra(KEY_AREA_MAP, areaMapList)
            intent.putExtra(KEY_STATION_LAT, stationLat)
            intent.putExtra(KEY_STATION_LONG, stationLong)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ar_location_main)
        activity = this@ArLocationMainActivity
        mRequestPermissionHandler = RequestPermissionHandler()
        setupUI()
        // Markers are built before the camera view exists; setARView is reached only from the
        // permission callback.
        checkCameraPermission()
    }

    private fun setupUI() {
        if (intent == null) return
        performanceTrace()
        ARData.setRadius(1.5f)
        // Missing coordinates fall back to 0.0.
        stationLat = intent.getDoubleExtra(KEY_STATION_LAT, 0.0)
        stationLong = intent.getDoubleExtra(KEY_STATION_LONG, 0.0)
        // This is null when the extra is absent, and setData then throws on its !!, so callers
        // must go through startActivity.
        areaMapList = intent.getParcelableArrayListExtra(KEY_AREA_MAP)
        setData()
        // Glide loads can finish after this returns, so the trace may end before the markers
        // exist.
        myTrace?.stop()
        btnClose.setOnClickListener(this)
    }

    private fun setData() {
        // Clearing first keeps markerList from holding markers of an earlier run.
        markerList.clear()
        for (i in areaMapList!!.indices) {
            setIconFromView(i, areaMapList!![i])
        }
    }

    private fun setIconFromView(i: Int, areaMap: AreaMapModel) {
        val inflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent because the view is not placed on screen. It is only filled in
        // and passed to FunctionAR.createDrawableFromView to make the marker bitmap.
        val viewIcon = inflater.inflate(R.layout.ar_item_view, null)
        val imgIcon = viewIcon.findViewById<View>(R.id.imgIcon) as ImageView
        val txtName = viewIcon.findViewById<View>(R.id.txtName) as TextView
        val txtExit = viewIcon.findViewById<View>(R.id.txtExit) as TextView
        txtName.text = areaMap.PlaceName
        txtExit.text = areaMap.ExitName
        // Both the request and the target are fixed at 100 by 100 pixels.
        GlideApp.with(this)
            .load(areaMap.SymbolImage)
            .override(100, 100)
            .placeholder(R.mipmap.img_default)
            .into(object : SimpleTarget<Drawable>(100, 100) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    imgIcon.setImageDrawable(resource)
                    // The bitmap is taken after the image is set, so the marker shows the loaded
                    // icon. Markers arrive in load-completion order, not list order, but each
                    // keeps its list index as its id.
                    val iconBitmap = FunctionAR.createDrawableFromView(activity, viewIcon)
                    markerList.add(
                        IconMarker(
                            i.toString(),
                            areaMap.Latitude!!.toDouble(),
                            areaMap.Longitude!!.toDouble(),
                            0.0, Color.RED,
                            iconBitmap
                        )
                    )
                    ARData.addMarkers(markerList)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // A failed load still yields a marker with the default image, so each place
                    // gets one marker either way.
                    imgIcon.setImageResource(R.mipmap.img_default)
                    val iconBitmap = FunctionAR.createDrawableFromView(activity, viewIcon)
                    markerList.add(
                        IconMarker(
                            i.toString(),
                            areaMap.Latitude!!.toDouble(),
                            areaMap.Longitude!!.toDouble(),
                            0.0, Color.RED,
                            iconBitmap
                        )
                    )
                    ARData.addMarkers(markerList)
                }
            })
    }

    private fun setARView() {
        camScreen = CameraSurface(this)
        rllAr.addView(camScreen)
        // Added after the camera surface, so the overlay draws on top of the preview.
        augmentedView = AugmentedView(this, useCollisionDetection, showRadar)
        augmentedView!!.setOnTouchListener(this)
        val augLayout = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        rllAr.addView(augmentedView, augLayout)
    }

    private fun checkCameraPermission() {
        val listPermission = ArrayList<String>()
        listPermission.add(Manifest.permission.CAMERA)
        // Only CAMERA is requested; on denial a toast is shown and no AR view is added.
        mRequestPermissionHandler?.requestPermission(
            activity!!,
            listPermission,
            MY_CAMERA_REQUEST_CODE,
            object : RequestPermissionHandler.RequestPermissionListener {
                override fun onSuccess() {
                    setARView()
                }

                override fun onFailed() {
                    Toast.makeText(activity, "PERMISSIONS REQUEST CAMERA DENIED", Toast.LENGTH_SHORT)
                        .show()
                }
            })
    }

    override fun onSensorChanged(evt: SensorEvent) {
        super.onSensorChanged(evt)
        if (evt.sensor.type == Sensor.TYPE_ACCELEROMETER || evt.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            // postInvalidate can be called from any thread, and ?. skips the redraw until
            // setARView has created the view.
            augmentedView?.postInvalidate()
        }
    }

    override fun onTouch(view: View?, me: MotionEvent): Boolean {
        // Call the handleClick for every marker
        for (marker in ARData.getMarkers()) {
            // The first marker whose hit area contains the touch consumes the event, but
            // markerTouched runs only on ACTION_UP. Touches that miss every marker fall back to
            // onTouchEvent.
            if (marker.handleClick(me.x, me.y)) {
                if (me.action == MotionEvent.ACTION_UP) markerTouched(marker)
                return true
            }
        }
        return super.onTouchEvent(me)
    }

    private fun markerTouched(marker: Marker) {
    }

    override fun onClick(view: View?) {
        if (view == btnClose) finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results that arrive after finish are dropped, so the handler does not call setARView on
        // a closing activity.
        if (isFinishing) return
        mRequestPermissionHandler?.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    private fun performanceTrace() {
        // The named trace is started here and stopped at the end of setupUI.
        myTrace = FirebasePerformance.getInstance().newTrace("open_argument_reality")
        myTrace?.start()
    }
}
