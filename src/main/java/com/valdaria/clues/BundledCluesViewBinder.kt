/*
 * Binds one bundled-clue card: a header with region, name and a pushed-over-total count, plus a
 * nested list of single clues that can be expanded and collapsed. Each ViewHolder owns a nested
 * MultiTypeAdapter whose ClueViewBinder passes call, transfer and checkout actions to this
 * binder's callbacks, while taps on the card go to onItemClick. Expansion state is kept on the
 * item's isExpand flag. The expansion listener writes it, and bind reads it back, so a recycled
 * holder restores each item as the user left it.
 */
package com.valdaria.clues

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.valdaria.clues.bean.BundledCluesItemResp
import com.valdaria.clues.bean.ClueItemResp
import com.valdaria.clues.databinding.CluesItemBundledCluesBinding
import com.valdaria.common.extensions.dpToPx
import com.valdaria.common.extensions.throttleClick
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.hi.dhl.binding.viewbind.ViewHolderViewBinding
import com.rubensousa.decorator.LinearDividerDecoration
import net.cachapa.expandablelayout.ExpandableLayout

class BundledCluesViewBinder(
    val onItemClick: (BundledCluesItemResp) -> Unit,
    val onCallAction: (ClueItemResp) -> Unit,
    val onTransferAction: (ClueItemResp) -> Unit,
    val onCheckoutAction: (ClueItemResp) -> Unit,
) : ItemViewBinder<BundledCluesItemResp, BundledCluesViewBinder.ViewHolder>() {

    /**
     * Declared inner so mAdapter can reach the binder's callbacks when it creates ClueViewBinder.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding: CluesItemBundledCluesBinding by ViewHolderViewBinding(CluesItemBundledCluesBinding::class.java)

        @SuppressLint("NotifyDataSetChanged")
        fun bind(item: BundledCluesItemResp) {
            binding.run {
                val context = root.context
                // A null list is treated as empty, which shows the pending hint and hides the
                // toggle.
                val clueItems = item.clueManagementModelList ?: listOf()
                regionTagView.text = item.regionName
                bundledCluesNameView.text = "${item.name}>"
                // For example, 3 pushed out of 10 customers renders the fixed prefix followed by
                // "3/10".
                progressView.text = "已推送" + item.pushClueMount + "/" + item.customersQuantity
                mAdapter.items = clueItems
                // The whole list is replaced on every bind, so a full refresh is used instead of
                // item-level updates.
                mAdapter.notifyDataSetChanged()
                if (clueItems.isEmpty()) {
                    pendingHintView.isVisible = true
                    btnExpandToggle.isVisible = false
                } else {
                    pendingHintView.isVisible = false
                    btnExpandToggle.isVisible = true
                }
                // This listener is registered before the state is restored further down, so the
                // restore goes through the same handler that keeps margin, text, arrow and
                // isExpand consistent.
                expandableLayout.setOnExpansionUpdateListener { expansionFraction, state ->
                    when (state) {
                        // Only settled states are handled; the frames in between during an
                        // animation leave the layout and isExpand unchanged.
                        ExpandableLayout.State.COLLAPSED -> {
                            (btnExpandToggle.layoutParams as ConstraintLayout.LayoutParams).run {
                                // The collapsed card keeps a 15dp gap above the toggle; the
                                // expanded branch removes it.
                                topMargin = context.resources.dpToPx(15)
                                // Reassigning the params is what makes the margin change take
                                // effect.
                                btnExpandToggle.layoutParams = this
                            }
                            expandToggleTextView.text =
                                context.getString(R.string.clues_expandable_collapse)
                            arrowIcon.rotation = 0F
                            item.isExpand = false
                        }

                        ExpandableLayout.State.EXPANDED -> {
                            (btnExpandToggle.layoutParams as ConstraintLayout.LayoutParams).run {
                                topMargin = 0
                                btnExpandToggle.layoutParams = this
                            }
                            expandToggleTextView.text =
                                context.getString(R.string.clues_expandable_expand)
                            arrowIcon.rotation = 180F
                            item.isExpand = true
                        }

                        else -> {}
                    }
                }
                btnExpandToggle.setOnClickListener {
                    // The toggle animates when the user taps it.
                    expandableLayout.toggle(true)
                }

                // Restoring without animation stops a rebound or recycled card from visibly
                // sliding open or shut.
                if (item.isExpand) {
                    expandableLayout.expand(false)
                } else {
                    expandableLayout.collapse(false)
                }

                root.throttleClick {
                    onItemClick(item)
                }
            }
        }


        /**
         * There is one adapter per holder, created once and given new items on every bind.
         */
        private val mAdapter = MultiTypeAdapter().apply {
            register(ClueItemResp::class.java, ClueViewBinder(onCallAction, onTransferAction, onCheckoutAction))
        }

        init {
            // A 0.5dp divider with 15dp insets is added once in init, so rebinding never stacks
            // extra decorations.
            LinearDividerDecoration.create(
                color = ContextCompat.getColor(binding.cluesRecyclerView.context, R.color.clues_recyclerview_divider),
                size = binding.cluesRecyclerView.context.resources.dpToPx(0.5F),
                leftMargin = binding.cluesRecyclerView.context.resources.dpToPx(15),
                rightMargin = binding.cluesRecyclerView.context.resources.dpToPx(15),
                orientation = RecyclerView.VERTICAL,
            ).let {
                binding.cluesRecyclerView.addItemDecoration(it)
            }
            // Hand touches on the nested list to the item root so the whole card reacts to them
            binding.cluesRecyclerView.setOnTouchListener { _, event ->
                binding.root.onTouchEvent(event)
            }
            binding.cluesRecyclerView.adapter = mAdapter
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return ViewHolder(inflater.inflate(R.layout.clues_item_bundled_clues, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: BundledCluesItemResp) {
        holder.bind(item)
    }
}
