// Stands in for the media picker's gallery screen: lists the pictures or videos found in the
// device's picture, movie and camera folders, one row a file, and returns the tapped one.
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

public class MediaPickerActivity extends Activity {
    private static final String EXTRA_PHOTO = "photo";
    private static final String EXTRA_VIDEO = "video";
    private static final String EXTRA_MEDIA_SELECTED = "media_selected";
    private static final String[] PHOTO_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm"};

    private boolean photo;
    private boolean video;
    private final List<File> files = new ArrayList<File>();

    /**
     * 打开选择页面，结果回到 onActivityResult(requestCode)
     */
    public static void open(Activity activity, int requestCode, MediaOptions options) {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra(EXTRA_PHOTO, options.photo);
        intent.putExtra(EXTRA_VIDEO, options.video);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 读出选中的文件
     */
    public static List<MediaItem> getMediaItemSelected(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_MEDIA_SELECTED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = getIntent().getBooleanExtra(EXTRA_PHOTO, true);
        video = getIntent().getBooleanExtra(EXTRA_VIDEO, false);
        // Only these three folders are walked here, unlike the library, which queries MediaStore
        // and so finds media in any folder.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));

        List<String> names = new ArrayList<String>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files.get(position);
                ArrayList<MediaItem> items = new ArrayList<MediaItem>();
                items.add(new MediaItem(typeOf(file), Uri.fromFile(file)));
                Intent data = new Intent();
                data.putParcelableArrayListExtra(EXTRA_MEDIA_SELECTED, items);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }

    // 收集目录（含子目录）下可选的文件
    private void collect(File dir) {
        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File file : children) {
            if (file.isDirectory()) {
                collect(file);
            } else if (typeOf(file) != 0) {
                files.add(file);
            }
        }
    }

    // 按扩展名判断文件类型，不可选时为 0
    private int typeOf(File file) {
        String name = file.getName().toLowerCase(Locale.US);
        if (photo && endsWithAny(name, PHOTO_EXTENSIONS))
            return MediaItem.PHOTO;
        if (video && endsWithAny(name, VIDEO_EXTENSIONS))
            return MediaItem.VIDEO;
        return 0;
    }

    private static boolean endsWithAny(String name, String[] extensions) {
        for (String extension : extensions) {
            if (name.endsWith(extension))
                return true;
        }
        return false;
    }
}
