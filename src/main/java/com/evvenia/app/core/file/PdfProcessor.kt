/*
 * Renders one page of a PDF file on disk into an ARGB bitmap, or counts its pages, using Android's
 * PdfRenderer over a read-only file descriptor. Each call opens and closes its own descriptor,
 * renderer and page, so calls share no state. Failures are logged and reported as null or 0 rather
 * than thrown.
 */
package com.evvenia.app.core.file

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject

class PdfProcessor @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    /**
     * Render a PDF page to a Bitmap.
     * @param pdfFilePath path to the PDF file
     * @param pageIndex 0-based page number
     * @param scale multiplier for resolution (2.0f = double resolution)
     * @return Bitmap of the rendered page, or null on error
     */
    fun renderPage(pdfFilePath: String, pageIndex: Int = 0, scale: Float = 2.0f): Bitmap? {
        val file = File(pdfFilePath)
        if (!file.exists()) return null

        var renderer: PdfRenderer? = null
        var fd: ParcelFileDescriptor? = null
        var page: PdfRenderer.Page? = null
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(fd)
            // A negative index passes this check; openPage then rejects it, and the catch below
            // turns that into null.
            if (pageIndex >= renderer.pageCount) return null
            page = renderer.openPage(pageIndex)

            // Limit bitmap size (max 3072px on the longer side)
            var targetWidth = (page.width * scale).toInt().coerceAtLeast(1)
            var targetHeight = (page.height * scale).toInt().coerceAtLeast(1)
            val maxDim = 3072
            if (targetWidth > maxDim || targetHeight > maxDim) {
                // Both sides shrink by the same factor, which keeps the aspect ratio. Example: a
                // 612x792 page at scale 5 gives 3060x3960, and the ratio 3072/3960 shrinks it to
                // roughly 2373x3072.
                val ratio = maxDim.toFloat() / maxOf(targetWidth, targetHeight)
                targetWidth = (targetWidth * ratio).toInt().coerceAtLeast(1)
                targetHeight = (targetHeight * ratio).toInt().coerceAtLeast(1)
            }

            val bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
            // With a null clip and a null transform, the whole page is scaled to fill the bitmap.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            return bitmap
        } catch (e: Exception) {
            Log.e("PdfProcessor", "Error rendering PDF page", e)
            return null
        } finally {
            // The page is closed before the renderer, because PdfRenderer refuses to close while a
            // page is still open.
            try {
                page?.close()
                renderer?.close()
                fd?.close()
            } catch (e: Exception) {
                Log.e("PdfProcessor", "Error closing PDF resources", e)
            }
        }
    }

    /**
     * Get total page count of a PDF file.
     */
    fun getPageCount(pdfFilePath: String): Int {
        val file = File(pdfFilePath)
        if (!file.exists()) return 0

        var renderer: PdfRenderer? = null
        var fd: ParcelFileDescriptor? = null
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(fd)
            return renderer.pageCount
        } catch (e: Exception) {
            Log.e("PdfProcessor", "Error getting PDF page count", e)
            // A missing file, an unreadable file and a PDF with no pages all give the same 0 here.
            return 0
        } finally {
            try {
                renderer?.close()
                fd?.close()
            } catch (_: Exception) { }
        }
    }
}
