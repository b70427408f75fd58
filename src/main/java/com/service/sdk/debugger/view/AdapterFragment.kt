/*
 * Debugger panel that drives one adapter outside any strategy. newInstance stores the network and
 * service type as enum names in the arguments, and onViewCreated turns them back into enums and
 * looks the adapter up in the registry that the matching service's init filled. The load and show
 * buttons call the adapter directly with one shared callback, which writes only failure messages
 * into the error text. The close button removes the panel.
 */
package com.service.sdk.debugger.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.service.sdk.ad.adapter.IAdAdapter
import com.service.sdk.ad.callbacks.load.AdLoadMediatorCallback
import com.service.sdk.ad.callbacks.show.AdShowRewardedMediatorCallback
import com.service.sdk.ad.common.AdDefinitions
import com.service.sdk.ad.common.ServiceType
import com.service.sdk.databinding.FragmentAdapterBinding
import com.service.sdk.debugger.model.AdapterRewardedReceiver
import com.service.sdk.debugger.model.AdaptersInterstitialReceiver

/**
 * Debugger panel for one adapter: load and show it directly and see its errors.
 */
class AdapterFragment : Fragment() {

    private lateinit var _binding: FragmentAdapterBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentAdapterBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // A missing argument fails the !! and an unknown name makes valueOf throw, so the panel
        // must come from newInstance, which stores the exact enum names.
        val definition = AdDefinitions.valueOf(args.getString(ARG_DEFINITION)!!)
        val serviceType = ServiceType.valueOf(args.getString(ARG_SERVICE_TYPE)!!)
        val isReward = serviceType == ServiceType.Rewarded
        // The lookup is null when that service has not run init or kept no adapter for this
        // network; the buttons then do nothing, because every call uses ?.
        val adapter: IAdAdapter? = when (serviceType) {
            ServiceType.Interstitial -> AdaptersInterstitialReceiver.adapters[definition]
            ServiceType.Rewarded -> AdapterRewardedReceiver.adapters[definition]
        }

        _binding.adapterName.text = definition.name
        _binding.loadButton.setOnClickListener {
            // A rewarded panel uses loadReward and showReward, matching how RewardedAdService
            // drives its strategy.
            if (isReward) adapter?.loadReward(_callback) else adapter?.load(_callback)
        }
        _binding.showButton.setOnClickListener {
            if (isReward) adapter?.showReward(_callback) else adapter?.show(_callback)
        }
        _binding.closeButton.setOnClickListener {
            requireFragmentManager().beginTransaction().remove(this).commit()
        }
    }

    /**
     * Callbacks may arrive on any thread, so errors are posted to the view.
     */
    private fun showError(message: String?) {
        // message.toString() turns a null message into the text "null".
        _binding.errorText.post { _binding.errorText.text = message.toString() }
    }

    /**
     * One callback for load and both show kinds; only failures are shown.
     */
    private val _callback = object : AdLoadMediatorCallback, AdShowRewardedMediatorCallback {
        override fun onLoaded() {}

        override fun onLoadFailed(errorMessage: String?) {
            showError(errorMessage)
        }

        override fun onDisplayed() {}

        override fun onClicked() {}

        override fun onClosed() {}

        override fun onDisplayFailed(message: String?) {
            showError(message)
        }

        override fun onReward() {}
    }

    companion object {
        private const val ARG_DEFINITION = "definition"
        private const val ARG_SERVICE_TYPE = "service_type"

        fun newInstance(definition: AdDefinitions, serviceType: ServiceType) =
            AdapterFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_DEFINITION, definition.name)
                    putString(ARG_SERVICE_TYPE, serviceType.name)
                }
            }
    }
}
