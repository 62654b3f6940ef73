/*
 * Turns an image folder picker into an album listener: each result given to setData tells the host
 * whether it is empty, gets bound into the recycler, and scrolls it to the top. onStop builds the
 * animator, adapter and setup; onStart clears the adapter and releases the recycler view.
 */
package gallery

import android.app.Activity
import android.content.Context
import adapters.AnimatorHolder
import adapters.ImageFolderPicker
import model.AlbumResult
import callbacks.AlbumListener
import listener.IgRecyclerSource
import com.telbeno.wac.R

open class AlbumGridAdapter<T>(context: Context, igRecycler: IgRecyclerSource<T>) :
    ImageFolderPicker<T>(context, igRecycler), AlbumListener {

    private fun applyResult(result: AlbumResult?) {
        // Only a non-null, empty image list counts as empty; a null result or null image list
        // calls onNotEmpty.
        val isEmpty = result?.images?.isEmpty() == true
        if (isEmpty) {
            host?.onEmpty()
        } else {
            host?.onNotEmpty()
        }
        igRecycler?.bindAlbum(typedAdapter!!, result)
        recyclerView?.scrollToPosition(0)
    }

    override fun onStart() {
        clearAdapter()
        releaseRecyclerView()
    }

    override fun onStop() {
        initAnimator()
        createAdapter()
        setup()
    }

    override fun setData(result: AlbumResult?) {
        applyResult(result)
    }

    protected open fun initAnimator() {
        animatorHolder = AnimatorHolder(context!!, (context as Activity).findViewById(R.id.view_album_animator))
    }
}
