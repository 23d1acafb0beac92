/*
 * Lets the user preview a picked video, name it, describe it, price it and publish it. Tapping
 * publish checks the title, price and network, then queues UploadSignTask. Its SignResponse starts
 * uploadVideo, which sends the file to cloud video storage through UploadManager. When the upload
 * succeeds, a cover thumbnail and a SHA-1 of the file are made and UploadFileTask sends the work's
 * details. The UploadResponse handler then deletes drafts for this video and either closes or
 * offers the draft box. Leaving with back saves the video as a Draft unless a draft with the same
 * path already exists, using the drafts list cached by isInDrafts.
 */
package com.aldanor.mooc.activity.publish;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.UserManager;
import com.aldanor.mooc.activity.BaseVideoActivity;
import com.aldanor.mooc.activity.my.DraftActivity;
import com.aldanor.mooc.adapter.BaseViewHolderAdapter;
import com.aldanor.mooc.adapter.ViewHolder;
import com.aldanor.mooc.dialog.ConfirmDialog;
import com.aldanor.mooc.dialog.UploadProgressDialog;
import com.aldanor.mooc.entity.Draft;
import com.aldanor.mooc.entity.User;
import com.aldanor.mooc.helper.FileUtils;
import com.aldanor.mooc.helper.JobQueueHelper;
import com.aldanor.mooc.helper.NetworkUtil2;
import com.aldanor.mooc.helper.ToastUtil;
import com.aldanor.mooc.jobs.UploadFileTask;
import com.aldanor.mooc.jobs.UploadSignTask;
import com.aldanor.mooc.response.DraftWrapper;
import com.aldanor.mooc.response.SignResponse;
import com.aldanor.mooc.response.UploadResponse;
import com.tencent.upload.Const;
import com.tencent.upload.UploadManager;
import com.tencent.upload.task.ITask;
import com.tencent.upload.task.IUploadTaskListener;
import com.tencent.upload.task.VideoAttr;
import com.tencent.upload.task.data.FileInfo;
import com.tencent.upload.task.impl.VideoUploadTask;
import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class PublishActivity extends BaseVideoActivity {

    /**
     * The same value is passed to UploadSignTask and as the first argument of VideoUploadTask, so
     * the signature and the upload use one type.
     */
    private final String type = "video"; // 上传文件类型

    private vn.tungdx.mediapicker.MediaItem videoSource;

    private EditText titleEdit;
    private EditText descEdit;
    private GridView gridView;
    private LinearLayout titleLayout;

    private String worksTitle;
    private String worksDesc;

    private UploadProgressDialog progressDialog;

    /**
     * -1 means no price has been picked, and publishing is refused while price is negative. A grid
     * tap sets it to 0–5.
     */
    private int price = -1;
    /**
     * Loaded on the first isInDrafts call and reused afterwards. Drafts saved or deleted later are
     * not seen in this list.
     */
    private List<Draft> drafts;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setClickListenersByIds(new int[]{R.id.btn_back, R.id.tv_remind, R.id.tv_action_sub_title});
        TextView rightText = (TextView) findView(R.id.tv_action_sub_title);
        rightText.setText("");
        titleEdit = (EditText) findView(R.id.edit_title);
        descEdit = (EditText) findView(R.id.edit_desc);
        gridView = (GridView) findView(R.id.grid_view);
        titleLayout = (LinearLayout) findView(R.id.title_layout);
        // The six grid items are the selectable prices 0 through 5. Item 0 gets a different label
        // from the others.
        List<Integer> data = new ArrayList<>();
        data.add(new Integer(0));
        data.add(new Integer(1));
        data.add(new Integer(2));
        data.add(new Integer(3));
        data.add(new Integer(4));
        data.add(new Integer(5));
        gridView.setAdapter(new BaseViewHolderAdapter<Integer>(this, data, R.layout.item_recharge) {
            @Override
            public void convert(ViewHolder holder, final Integer item, int position) {
                LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_recharge);
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                int widthPixels = getResources().getDisplayMetrics().widthPixels;
                int space = getResources().getDimensionPixelSize(R.dimen.recharge_item_horizontal_space);
                // Four square cells fill one row between the two page margins with three gaps. For
                // example, width 1080, margin 30 and gap 20 give (1080 - 60 - 60) / 4 = 240
                // pixels.
                int viewSize = (widthPixels - getResources().getDimensionPixelSize(R.dimen.page_left_right_margin) * 2 - space * 3) / 4;
                layoutParams.height = layoutParams.width = viewSize;
                layout.setLayoutParams(layoutParams);
                String countStr = item.toString() + "";
                holder.setText(R.id.tv_recharge_amount, item == 0 ? "" : countStr);
                // 隐藏赠送查看
                holder.getView(R.id.tv_give_amount).setVisibility(View.GONE);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Single selection: the tapped cell is marked and its value becomes the
                        // price, then the previously selected cell, kept in the shared
                        // selectedView field, is unmarked.
                        view.setSelected(true);
                        price = item;
                        if (selectedView != view && selectedView != null) {
                            selectedView.setSelected(false);
                        }
                        selectedView = view;
                    }
                });
            }
        });
    }

    private View selectedView;

    @Override
    protected void initData() {
        // The "video" extra is dereferenced at once, so the launching intent must carry it. Title
        // and description come back from a draft when one is reopened.
        videoSource = getIntent().getParcelableExtra("video");
        showIntroImage(videoSource.getUriOrigin().toString());
        titleEdit.setText(getIntent().getStringExtra("title"));
        descEdit.setText(getIntent().getStringExtra("desc"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // Leaving through the title bar's back button stores the video as a draft only if
                // no draft with its path exists.
                if (videoSource != null && !isInDrafts()) {
                    saveDraft();
                }
                finish();
                break;
            case R.id.tv_action_sub_title:
                // Title and description are copied into fields here so the upload callback later
                // sends the values from the moment of the tap.
                worksTitle = titleEdit.getText().toString();
                worksDesc = descEdit.getText().toString();
                if (TextUtils.isEmpty(worksTitle)) {
                    ToastUtil.show("请输入作品名称");
                } else if (price < 0) {
                    ToastUtil.show("请设置作品价格");
                } else {
                    if (!NetworkUtil2.isNetworkAvailable(this)) {
                        ToastUtil.show(getResources().getString(R.string.net_off));
                    } else {
                        //当前为移动网络,请注意流量使用
                        if (!NetworkUtil2.isWifi(this)) {
                            ToastUtil.show("当前为移动网络,请注意流量使用");
                        }
                        showLoading(null);
                        // The upload needs a signature first. The actual upload starts in the
                        // SignResponse handler.
                        JobQueueHelper.addJob(new UploadSignTask(type));
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait. A second back then leaves and may save a
        // draft.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (videoSource != null && !isInDrafts()) {
                saveDraft();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onVideoCompleted() {
    }

    @Override
    protected void startPlayback() {
        playVideo(videoSource.getPathOrigin(this)); // 参数为本地路径
    }

    @Override
    protected void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    // 保存到草稿箱
    private void saveDraft() {
        // 保存
        Draft draft = new Draft();
        // Price is not part of the draft, so it must be picked again when publishing from drafts.
        draft.setDate(new Date());
        draft.setDuration(getVideoDuration());
        draft.setPath(videoSource.getPathOrigin(PublishActivity.this));
        draft.setTitle(titleEdit.getText().toString());
        draft.setDesc(descEdit.getText().toString());
        // A toast appears only when the LitePal save reports success. A failed save is silent.
        if (draft.save()) {
            ToastUtil.show("已存入草稿箱");
        }
    }

    // 删除草稿
    private void deleteDrafts() {
        for (Draft draft : drafts) {
            draft.delete();
            // Each deleted draft is posted on the event bus so screens that list drafts can drop
            // it.
            EventBus.getDefault().post(new DraftWrapper(draft));
        }
    }

    // 检查草稿箱是否存在当前视频
    private boolean isInDrafts() {
        if (drafts == null) {
            // The database query already filters by path. The loop compares paths again on the
            // cached list.
            drafts = DataSupport.where("path = ?", videoSource.getPathOrigin(this)).find(Draft.class);
        }
        for (Draft draft : drafts) {
            if (draft.getPath().equals(videoSource.getPathOrigin(this))) {
                return true;
            }
        }
        return false;
    }

    private boolean isDraftBoxEmpty() {
        return DataSupport.findAll(Draft.class).isEmpty();
    }

    private void uploadVideo(String sign) {
        try {
            // A new UploadManager is built for every upload. Any exception thrown while setting it
            // up is only printed by the catch below.
            UploadManager uploadManager = new UploadManager(this, "", Const.FileType.Video, "qcloudvideo");
            String videoFilePath = videoSource.getPathOrigin(this);   //视频文件路径// 参数为本地路径

            // The remote name is "/" plus the lowercase MD5 of the local path's UTF-8 bytes, so
            // the same file path always maps to the same name.
            String cosPath = "/" + MD5Tools.toMD5(videoFilePath.getBytes("UTF-8")).toLowerCase() + "";
            VideoAttr videoAttr = new VideoAttr();
            videoAttr.isCheck = false;
            videoAttr.title = cosPath;
            videoAttr.desc = "";
            videoAttr.coverUrl = "";

            VideoUploadTask uploadTask = new VideoUploadTask(type, videoFilePath, cosPath, "", videoAttr,
                    new IUploadTaskListener() {

                        /******** implements IUploadTaskListener ***********/
                        @Override
                        public void onUploadSucceed(FileInfo result) {
                            final String videoPath = videoSource.getPathOrigin(PublishActivity.this);
                            // The cover is made at 800x480. If no frame can be read, the work's
                            // details are never sent and only the dialog is closed.
                            final File file = createThumbnail(videoPath, 800, 480);
                            if (file == null) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                gridView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.show("");
                                    }
                                });
                            } else {
                                //生成文件sha1加密后的哈希值,作为文件校验码
                                String hashCode = fileSha1(videoPath);
                                Map<String, Object> params = new HashMap<>();
                                User user = UserManager.getInstance().getUser();
                                params.put("UserID", user.getUserID());
                                params.put("Token", user.getToken());
                                params.put("CategoryID", 11); // 作品分类编号
                                params.put("WorksName", worksTitle); // 作品名称
                                params.put("Memo", worksDesc);
                                // Dropping the leading "/" gives the bare remote name used for the
                                // uploaded object.
                                params.put("VideoID", cosPath.substring(1)); // 视频ID
                                params.put("Price", price); // 作品价格
                                params.put("HashCode", hashCode); // 文件校验码
                                // The thumbnail file goes along with the details. The result comes
                                // back as an UploadResponse.
                                UploadFileTask task = new UploadFileTask(params, file);
                                JobQueueHelper.addJob(task);
                            }
                        }

                        @Override
                        public void onUploadStateChange(ITask.TaskState state) {
                            Log.i("MOOC", "onUploadStateChange state= " + state);
                        }

                        @Override
                        public void onUploadProgress(final long totalSize, final long sendSize) {
                            if (progressDialog != null) {
                                gridView.post(new Runnable() {
                                    @Override
                                            public void run() {
                                        // The percentage is computed in long before the cast:
                                        // 3,000,000 sent of 12,000,000 gives 300,000,000 /
                                        // 12,000,000 = 25.
                                        progressDialog.setProgress((int) (sendSize * 100 / totalSize));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onUploadFailed(final int errorCode, final String errorMsg) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            gridView.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(String.format("", errorCode, errorMsg));
                                    if (errorCode == -4018) {
                                        finish();
                                    }
                                }
                            });
                        }
                    }
            );
            uploadTask.setAuth(sign);
            uploadManager.upload(uploadTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File createThumbnail(String path, int width, int height) {
        // MINI_KIND gives a small frame. extractThumbnail then scales and center-crops it to
        // exactly width by height, and OPTIONS_RECYCLE_INPUT frees the source bitmap.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
                MediaStore.Video.Thumbnails.MINI_KIND);
        // a video whose frame cannot be read has no cover: the caller reports it
        if (bitmap == null) {
            return null;
        }
        System.out.println(bitmap.getWidth() + "");
        System.out.println(bitmap.getHeight() + "");
        Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // The file name is fixed, so each call overwrites the previous cover.
        String filePath = FileUtils.getAppDir(this) + "/thumbnail.jpg";
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // The file is returned only when compress reports success at JPEG quality 100.
            // Otherwise null falls through.
            if (newBitmap.compress(format, 100, out)) {
                return new File(filePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 计算文件的 sha1
     *
     * @return 此文件sha1
     */
    public String fileSha1(String filePath) {
        File f = new File(filePath);
        String ret = null;
        FileInputStream in = null;
        try {
            // The file is read in 2 MB chunks with a 10 ms pause after each chunk; a 100 MB file
            // takes 50 chunks, so at least 0.5 s of waiting is added. Any failure, including an
            // interrupt during the sleep, returns null.
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            in = new FileInputStream(f);
            int len = -1;
            byte[] buf = new byte[1024 * 1024 * 2];// 2MB
            while ((len = in.read(buf)) > 0) {
                digest.update(buf, 0, len);
                Thread.sleep(10);
            }
            byte[] bytes = digest.digest();
            ret = bytesToHex(bytes);
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return ret;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * 字节数组转16进制字符串
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        // An empty or null digest gives null rather than an empty string.
        if (null == bytes || bytes.length <= 0) {
            return null;
        } else {
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff stops negative bytes from sign-extending, and one-digit values
                // get a leading 0, so 0x0a becomes "0a". A 20-byte SHA-1 gives 40 hex characters.
                String hexStr = Integer.toHexString(bytes[i] & 0xff);
                if (hexStr.length() < 2) {
                    sb.append(0);
                }
                sb.append(hexStr);
            }
        }
        return sb.toString();
    }

    // 上传文件签名
    public void onEventMainThread(SignResponse response) {
        dismissLoading();
        if (response.success) {
            // The dialog exists before the upload begins. The upload callbacks still check it for
            // null because it is only set here.
            progressDialog = new UploadProgressDialog(this);
            progressDialog.show();
            uploadVideo(response.sign);
        } else {
            ToastUtil.show(response.message);
        }
    }

    // 上传视频完成回调
    public void onEventMainThread(UploadResponse response) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (response.success) {
            ToastUtil.show("");
            // After a successful publish, the cached drafts whose path matches this video are
            // deleted.
            if (isInDrafts()) { // 从草稿发布
                deleteDrafts();
            }
            // Then the whole draft table is checked. If it is empty, the screen closes. Otherwise
            // a dialog offers the draft box, and both answers finish this activity.
            if (isDraftBoxEmpty()) {
                finish();
            } else { // 存在未发布作品
                ConfirmDialog dialog = new ConfirmDialog(PublishActivity.this, "草稿箱还有未发布的作品,是否继续发布?");
                dialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        IntentNavigator.startActivity(PublishActivity.this, DraftActivity.class);
                        PublishActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {
                        PublishActivity.this.finish();
                    }
                });
                dialog.show();
            }
        } else {
            ToastUtil.show(response.message);
        }
    }
}
