/*
 * RecyclerView adapter showing one row per AdapterClassItem with the network's name; tapping a row
 * puts an AdapterFragment for that network and this service type into R.id.adapter_holder.
 */
package com.service.sdk.debugger.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.service.sdk.R
import com.service.sdk.ad.adapter.IAdAdapter
import com.service.sdk.ad.common.AdDefinitions
import com.service.sdk.ad.common.ServiceType
import com.service.sdk.databinding.AdapterItemLayoutBinding
import java.util.HashMap

/**
 * Debugger list of adapters; a tap opens that adapter's panel in R.id.adapter_holder.
 */
class AdapterItemsHolder(
    private val items: List<AdapterClassItem>,
    private val adapters: HashMap<AdDefinitions, IAdAdapter>,
    private val serviceType: ServiceType,
    private val fragmentManager: FragmentManager,
) : RecyclerView.Adapter<AdapterItemsHolder.ItemViewHolder>() {

    class ItemViewHolder(val binding: AdapterItemLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(
            AdapterItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        /**
         * The row shows the enum name, the same string newInstance stores in the panel's
         * arguments.
         */
        holder.binding.adapterName.text = item.adapterName.name
        holder.binding.root.setOnClickListener {
            val panel = AdapterFragment.newInstance(item.adapterName, serviceType)
            // replace keeps at most one panel in the holder, so tapping another row swaps the
            // panel; the transaction is not added to the back stack.
            fragmentManager.beginTransaction().replace(R.id.adapter_holder, panel).commit()
        }
    }

    override fun getItemCount(): Int = items.size
}
