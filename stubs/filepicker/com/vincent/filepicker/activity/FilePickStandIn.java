package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.vincent.filepicker.filter.entity.BaseFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Shared body of the picker stand-ins (com.vincent.filepicker is not served). There is no picking
 * screen: the newest files of the Downloads folder whose suffix matches are handed back at once,
 * at most "MaxNumber" of them.
 */
final class FilePickStandIn {

    private FilePickStandIn() {
    }

    static <T extends BaseFile> void pickAndFinish(Activity activity, String[] suffixes, String resultKey, Class<T> type) {
        int max = activity.getIntent().getIntExtra("MaxNumber", 1);
        ArrayList<T> picked = new ArrayList<>();
        // This is the app's own external Downloads folder from getExternalFilesDir, not the shared
        // Downloads. It is null when external storage is unavailable, and then nothing is picked
        // and the result is RESULT_CANCELED.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed());
            for (File file : files) {
                if (picked.size() >= max) {
                    break;
                }
                if (file.isFile() && matches(file.getName(), suffixes)) {
                    try {
                        T entry = type.getDeclaredConstructor().newInstance();
                        entry.setPath(file.getAbsolutePath());
                        entry.setName(file.getName());
                        picked.add(entry);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        if (picked.isEmpty()) {
            activity.setResult(Activity.RESULT_CANCELED);
        } else {
            activity.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(resultKey, picked));
        }
        activity.finish();
    }

    private static boolean matches(String name, String[] suffixes) {
        String lower = name.toLowerCase();
        for (String suffix : suffixes) {
            String s = suffix.toLowerCase();
            if (lower.endsWith(s.startsWith(".") ? s : "." + s)) {
                return true;
            }
        }
        return false;
    }
}
