/*
 * Base for an image grid tied to a folder popup. A subclass calls createAdapter to get an adapter
 * from igRecycler, then setup, which finds the grid through the host and the popup by id,
 * registers this object as the popup's folder listener and attaches a three-column grid. The order
 * matters because setupRecycler attaches whatever currentAdapter holds at that moment.
 */
package adapters

import android.app.Activity
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telbeno.wac.R
import com.telbeno.wac.utils.custom.multipleimageupload.view.CustomPopupView
import imagepicker.EmptyStateListener
import listener.IgRecyclerSource
import adapter.ImageItem
import decoration.SpacingDecoration

abstract class ImageFolderPicker<T>(
    val context: Context,
    protected val igRecycler: IgRecyclerSource<T>
) : CustomPopupView.FolderItemSelectListener {

    protected var recyclerView: RecyclerView? = null
        private set
    var popupView: CustomPopupView? = null
        private set
    private var currentAdapter: ImageItem<T>? = null

    val adapter: ImageItem<*>?
        get() = currentAdapter

    /**
     * Null when context is not an EmptyStateListener, so recyclerView stays null and each grid
     * step is skipped.
     */
    protected var host: EmptyStateListener? = context as? EmptyStateListener
    private val items: MutableList<T> = ArrayList()
    protected var animatorHolder: AnimatorHolder? = null

    private fun initViews() {
        recyclerView = host?.recyclerView() as RecyclerView?
        popupView = (context as Activity).findViewById(R.id.view_popup_folder_window)
    }

    private fun setupPopup() {
        popupView?.setNumText(context.getString(R.string.album_all))
        popupView?.setFolderItemSelectListener(this)
    }

    private fun setupRecycler() {
        // Three-column grid with half the inline padding on each side
        recyclerView?.layoutManager = GridLayoutManager(context, 3)
        val padding = context.resources.getDimensionPixelSize(R.dimen.inline_padding)
        recyclerView?.addItemDecoration(SpacingDecoration(padding))
        // For example, a padding of 16 px gives 8 px on each side.
        recyclerView?.setPadding(padding / 2, 0, padding / 2, 0)
        recyclerView?.adapter = currentAdapter
    }

    fun releaseRecyclerView() {
        recyclerView?.adapter = null
        recyclerView?.layoutManager = null
        recyclerView = null
    }

    protected fun setup() {
        initViews()
        setupPopup()
        setupRecycler()
    }

    /**
     * The recycler view keeps any adapter it already has.
     */
    fun clearAdapter() { currentAdapter = null }

    protected val typedAdapter: ImageItem<T>?
        get() = currentAdapter

    protected fun createAdapter() {
        currentAdapter = igRecycler.createImageAdapter()
    }
}
