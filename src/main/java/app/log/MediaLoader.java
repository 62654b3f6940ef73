/*
 * Prepares the assets of an ad spec or slide asynchronously. Each stage reports through a Callback
 * that starts the next stage. loadAssets runs the stages in a fixed order: images, fonts, video
 * sizing, video download and then translations. The image and font stages work one item at a time
 * and remove each finished item from the list they were given, so that list must support removal
 * and ends up emptied. The AsyncTask classes do their network and file work in doInBackground and
 * report in onPostExecute on the main thread.
 */
package app.log;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Pair;

import app.story.SlideMediaListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import survey.SurveyBottomSheet;

import app.model.AdSpec;
import app.model.ElementPosition;
import app.model.FontRequest;
import app.model.MediaSize;
import app.model.Node;

import app.attributes.Attribute;

import app.engine.EventBatchTask;
import app.engine.TaskRunner;

import app.ui.ViewFactory;
import app.ui.ViewUtils;

public class MediaLoader {

    /**
     * Bare completion signal used to chain the stages. It carries no success flag, so a stage that
     * fails still calls it and loading moves on.
     */
    public interface Callback {
        void onComplete();
    }

    /**
     * A null or empty URL completes at once on the calling thread. Otherwise completion comes from
     * FileDownloadTask.onPostExecute.
     */
    public static void downloadIfNeeded(Context context, String videoUrl, AdSpec adSpec, Callback callback) {

        if(videoUrl != null && !videoUrl.isEmpty()) {

            TaskRunner.execute(new FileDownloadTask(context, videoUrl, callback, adSpec));

        } else {
            callback.onComplete();
        }
    }

    /**
     * All four lists are collected from adSpec.elements before any stage starts. The caller's
     * callback fires only after the last stage, translations, completes.
     */
    public static void loadAssets(Context context, AdSpec adSpec, Callback callback) {

        List<String> images = ViewFactory.collectImageUrls(adSpec.elements);
        List<FontRequest> fontRequests = ViewFactory.collectFontSpecs(adSpec.elements);
        List<ElementPosition> videoElements = ViewFactory.collectVideos(adSpec.elements);
        List<String> translations = ViewFactory.collectTexts(adSpec.elements);
        String videoUrl = adSpec.videoUrl;
        // Load images
        preloadImages(context, images, () -> {
            //Load Fonts
            loadFonts(context, fontRequests, () -> {
                //Load media elements
                loadAudio(context, videoElements, () -> {
                    //Download Video if necessary
                    downloadIfNeeded(context, videoUrl, adSpec, () -> {

                        loadTranslations(context, translations, adSpec, callback);
                    });
                });
            });
        });
    }

    /**
     * Replaces any file already at the video path with a fresh download. needsVideoDownload is
     * cleared only when downloadFile returns without an exception.
     */
    public static class FileDownloadTask extends AsyncTask<Void, Void, Void> {

        public Context context;
        public Callback callback;
        public String url;
        public AdSpec study;

        public FileDownloadTask(Context context, String url, Callback callback, AdSpec adSpec) {
            this.context = context;
            this.callback = callback;
            this.url = url;
            this.study = adSpec;
        }

        @Override
        public Void doInBackground(Void... voids) {

            // Every failure is swallowed here, so onPostExecute still runs and the loading chain
            // continues.
            try {

                String filePath = ViewUtils.getVideoPath(context, url);
                // With no path nothing is downloaded, yet the callback still fires in
                // onPostExecute.
                if (filePath == null) {
                    return null;
                }

                File file = new File(filePath);
                if (file.exists()) {

                    file.delete();
                }

                MediaLoader.downloadFile(url, filePath);
                // This line is reached only after a normal return from downloadFile, so on any
                // exception the flag keeps its previous value.
                study.needsVideoDownload = false;

            } catch (Exception e) {
                //NO-OP
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // Call the callback to indicate download is complete
            callback.onComplete();
        }
    }

    /**
     * Downloads a media item to its media path, reads the video's pixel size, and records whether
     * either side exceeds the larger screen dimension. The values are stored on item.mediaSize
     * before the callback runs.
     */
    public static class VideoSizeTask extends AsyncTask<Void, Void, Void> {

        public Context context;
        public ElementPosition item;
        public Callback callback;
        public int width = 0;
        public int height = 0;
        /**
         * Keeps true, and width and height stay 0, when the download or the metadata read fails.
         */
        public Boolean needsResize = true;

        public VideoSizeTask(Context context, ElementPosition item, Callback callback) {
            this.context = context;
            this.item = item;
            this.callback = callback;
        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                String url = this.item.mediaUrl;
                String filePath = ViewUtils.getMediaPath(context, url);
                Pair<Integer, Integer> deviceSize = ViewUtils.getScreenSize();
                if (filePath == null) {
                    return null;
                }

                try {
                    MediaLoader.downloadFile(url, filePath);
                } catch (Exception e) {
                    // Removes the partial or empty file, then rethrows so the outer catch skips
                    // the measurement.
                    new File(filePath).delete();
                    throw e;
                }

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);
                // extractMetadata returns null when the key is absent, and Integer.parseInt(null)
                // throws NumberFormatException. That lands in the outer catch and leaves the
                // defaults in place.
                this.width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                this.height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                int maxScreenDimen = Math.max(deviceSize.first, deviceSize.second);
                // Example: on a 1080x2400 screen the limit is 2400. A 1920x1080 video fits, so
                // needsResize is false. A 3840x2160 video exceeds it, so needsResize is true.
                this.needsResize = !((width <= maxScreenDimen) && (height <= maxScreenDimen));

            } catch (Exception e) {
                //NO-OP
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // Store the measured video dimensions on the item
            MediaSize mediaSize = this.item.mediaSize;
            mediaSize.videoWidth = this.width;
            mediaSize.videoHeight = this.height;
            mediaSize.needsResize = this.needsResize;
            callback.onComplete();
        }
    }

    /**
     * Caches a story video under the path derived from its URL, keeping the storyVideos directory
     * trimmed. After the background work it measures the cached file and reports either
     * onVideoReady or onError to the listener.
     */
    public static class VideoCacheTask extends AsyncTask<Void, Void, Void> {

        public Context context;
        public String name;
        public SlideMediaListener listener;
        public int width = 0;
        public int height = 0;

        public int maxCachedFiles = 15;

        public VideoCacheTask(Context context, String name, SlideMediaListener listener) {
            this.context = context;
            this.name = name;
            this.listener = listener;
        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                String videoUrl = this.name;
                String filePath = ViewUtils.getStoryVideoPath(context, videoUrl);
                File file = new File(filePath);
                if (filePath == null) {
                    return null;
                }

                // An existing file counts as already cached and is not downloaded again.
                // onPostExecute still measures it.
                if (file.exists()) {

                    // File with this name already exists.
                    return null;
                }

                // Trimming runs before the new download, so afterwards the directory can hold
                // maxCachedFiles plus the new file.
                this.trimOldVideos();
                try {
                    MediaLoader.downloadFile(videoUrl, filePath);
                } catch (Exception e) {
                    file.delete();
                    throw e;
                }

            } catch (Exception e) {
                //NO-OP
            }
            return null;
        }

        /**
         * Keeps the maxCachedFiles most recently modified files in storyVideos and deletes the
         * rest. Example: with 18 files sorted newest first, indices 15 to 17 are copied out and
         * those three oldest files are deleted.
         */
        public final void trimOldVideos() {

            File appInternalStorageDir = context.getFilesDir();
            File storyVideosDir = new File(appInternalStorageDir,"storyVideos");

            try {
                // listFiles returns null when the directory does not exist. files.length then
                // throws, and the catch below logs the message.
                File[] files = storyVideosDir.listFiles();
                DebugLog.log("Number of files: " + String.valueOf(files.length));

                // If there are more than maxCachedFiles, delete the files beyond the limit
                if (files.length > maxCachedFiles) {
                    // Sort files by last modified time, newest first
                    Arrays.sort(files, new Comparator<File>() {

                        @Override
                        public int compare(File file1, File file2) {
                            // Compare based on last modified time
                            return Long.compare(file2.lastModified(), file1.lastModified());
                        }
                    });

                    // Delete the files beyond the maxCachedFiles limit
                    List<File> filesToDelete = Arrays.asList(Arrays.copyOfRange(files, maxCachedFiles, files.length));
                    for (File fileToDelete : filesToDelete) {
                        boolean deleted = fileToDelete.delete();
                        if (!deleted) {
                            DebugLog.log("Error Removing File:" + fileToDelete.getPath());// Handle possible deletion failure
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.log("Error reading contents of storyVideos directory: " + e.getMessage());
            }
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            // Runs on the main thread and reads the file whether it was just downloaded or was
            // already cached.
            try {
                String videoUrl = this.name;
                String filePath = ViewUtils.getStoryVideoPath(context, videoUrl);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);
                Pair<Integer, Integer> deviceSize = ViewUtils.getScreenSize();
                this.width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                this.height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                int maxScreenDimen = Math.max(deviceSize.first, deviceSize.second);

                // An oversized video is reported as an error instead of being flagged for
                // resizing. Example: on a 1080x2400 screen, a 2560x1440 video reaches onError.
                // Note that onVideoReady receives height before width.
                if ((this.width > maxScreenDimen) || (height > maxScreenDimen)) {

                    listener.onError(new Exception("Video Corrupted"));

                } else {

                    listener.onVideoReady(filePath, this.height, this.width);
                }

            } catch (Exception e) {

                // Any failure here goes to onError, including a path with no file when the
                // download did not succeed.
                listener.onError(e);
            }
        }
    }

    // Function to download a file from a URL to a local path
    public static void downloadFile(String urlStr, String filePath) throws IOException {

        // A null path returns without making any network request.
        if (filePath == null) {
            return;
        }

        File downloadedFile = new File(filePath);

        if (downloadedFile.exists()) {
            // Delete existing file with the same name
            downloadedFile.delete();
        }

        // The output file is opened before getInputStream. A request that fails there therefore
        // leaves an empty file behind, which VideoSizeTask and VideoCacheTask delete in their
        // catch blocks.
        URL url = new URL(urlStr);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.connect();

        FileOutputStream outputStream = new FileOutputStream(downloadedFile);
        InputStream inputStream = connection.getInputStream();

        // Copies the stream in 1024-byte chunks until read returns -1 at the end of the stream.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }

        outputStream.close();
        inputStream.close();
    }

    /**
     * Loads fonts one at a time. The first request is loaded, removed in the FontLoader callback,
     * and the method then recurses on the shorter list until it is empty. If the request is
     * already gone from the list when the callback runs, the chain ends early with onComplete.
     */
    public static void loadFonts(Context context, List<FontRequest> requests, Callback callback) {

        // Without a callback there is no one to notify, so no loading starts and the chain stops
        // here.
        if (callback == null) {
            return;
        }

        if (requests == null || requests.size() == 0) {

            callback.onComplete();
        } else {

            FontRequest font = requests.get(0);
            FontLoader.loadFont(context, font, typeface -> {

                if (requests.contains(font)) {

                    requests.remove(font);
                    loadFonts(context, requests, callback);
                } else {

                    callback.onComplete();
                }
            });
        }
    }

    /**
     * Fetches all translation keys in one EventBatchTask. The returned attributes become a
     * name-to-value map on adSpec, stored together with the key list, and then the stage
     * completes. Duplicate names keep the last value seen. The errors argument is not read, so
     * completion happens either way.
     */
    public static void loadTranslations(Context context, List<String> translations, AdSpec adSpec, Callback callback) {

        if (callback == null) {
            return;
        }

        if (translations == null || translations.size() == 0) {

            callback.onComplete();
        } else {

            TaskRunner.execute(new EventBatchTask(translations, null, (attrs, errors) -> {

                Map<String, String> strings = new HashMap<>();

                for (Attribute attr : attrs) {

                    strings.put(attr.name, attr.value);
                }

                adSpec.translationMap = strings;
                adSpec.translationKeys = translations;

                callback.onComplete();
            }));
        }
    }

    /**
     * Preloads images one at a time, removing each URL after it succeeds and recursing on the
     * rest.
     */
    public static void preloadImages(Context context, List<String> imageUrls, Callback callback) {

        if (callback == null) {
            return;
        }

        if (imageUrls == null || imageUrls.size() == 0) {

            callback.onComplete();
        } else {

            String imageUrl = imageUrls.get(0);
            ViewUtils.preloadImage(imageUrl, context, new ViewUtils.ImageLoadCallback() {

                @Override
                public void onSuccess() {
                    if (imageUrls.contains(imageUrl)) {

                        imageUrls.remove(imageUrl);
                        preloadImages(context, imageUrls, callback);
                    } else {

                        callback.onComplete();
                    }
                }

                 @Override
                public void onFailure() {

                    // One failed image skips all remaining images but still completes, so later
                    // stages proceed.
                    callback.onComplete();
                }
            });
        }
    }

    /**
     * Slide variant of the chain: images collected from the slide nodes, then the active font
     * rules, then the caller's callback.
     */
    public static void loadVideos(Context context, List<Node> slide, Callback callback) {

        List<String> images = SurveyBottomSheet.collectImageUrls(slide);
        List<FontRequest> fontRequests = SurveyBottomSheet.getActiveRules();
        // Load images
        preloadImages(context, images, () -> {
            //Load Fonts
            loadFonts(context, fontRequests, callback);
        });
    }

    /**
     * songs must be non-null. Only songs.get(0) is handed to a VideoSizeTask, whose onPostExecute
     * stores the size and then calls the callback.
     */
    public static void loadAudio(Context context, List<ElementPosition> songs, Callback callback) {

        if (songs.size() == 0) {

            callback.onComplete();

        } else {

            TaskRunner.execute(new VideoSizeTask(context, songs.get(0), callback));
        }
    }
}
