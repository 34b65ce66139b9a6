/*
 * Shows one courseware row in the course management list, with a file name, a type icon, a path
 * and size or a state text, and action buttons whose clicks go to an IOnItemClickListener. A row
 * is filled by one of two initDocModel overloads: one for a document already in the list, one for
 * a local upload tracked by its path. Button visibility is built in layers. initUploadSrc sets the
 * baseline for a local or a related row, setFileState narrows it for the current state, and the
 * upload overload then applies error-specific overrides, so the call order decides what is shown.
 * errorModel and canReUpload tie the error popup, re-upload and delete together.
 */
package com.baijiayun.groupclassui.window.coursewaremanage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.dialog.BaseAutoArrangePopupWindow;
import com.baijiayun.groupclassui.dialog.CommonDialog;
import com.baijiayun.groupclassui.drawable.DrawableBuilder;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.util.Utils;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CourseManageFileItem extends RelativeLayout {
    /**
     * State codes passed to setFileState; a value outside these four still sets visibility, but
     * leaves the tvState text unchanged.
     */
    public static final int FILE_STATE_UPLOADING = 1;
    public static final int FILE_STATE_TRANSLATING = 2;
    public static final int FILE_STATE_UPLOAD_SUCCESS = 0;
    public static final int FILE_STATE_TRANSLATE_FAILED = -1;
    public Context mContext;
    public ImageView ivIcon;
    public ImageView ivUploadByNormal;
    public ImageView ivReload;
    public ImageView ivDelete;
    public ImageView ivPlay;
    public TextView tvName;
    public TextView tvPath;
    public TextView tvState;
    public TextView tvType;
    public TextView tvFailedDes;
    public TextView tvSize;
    public LinearLayout llFileDesContainer;
    public IOnItemClickListener onItemClickListener;
    public boolean isAnim;
    public boolean isUploadFromLocal;
    /**
     * Set only by the upload overload of initDocModel; it supplies the fid for re-upload and
     * delete, and while it is null delete passes "" and re-upload does nothing.
     */
    public LPDocTranslateProgressModel errorModel;
    public ErrorDesPopupWindow errorDesPopupWindow;
    /**
     * Read by the upload overload of initDocModel to decide reload and upload-as-normal
     * visibility; checkErrorType sets it to true for error codes other than 10011 and 10012.
     */
    public boolean canReUpload = false;

    public CourseManageFileItem(Context context) {
        // Delegates with null attributes and default style 0, so only code-built rows use this
        // path.
        this(context, null, 0);
    }

    public CourseManageFileItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this (third argument true) returns the row itself, so the lookups below
        // search the inflated children of this item.
        View mView = inflater.inflate(R.layout.course_manage_file_item, CourseManageFileItem.this, true);
        ivIcon = mView.findViewById(R.id.course_file_item_icon);
        ivUploadByNormal = mView.findViewById(R.id.course_file_item_upload_by_normal);
        ivReload = mView.findViewById(R.id.course_file_item_re_upload);
        ivDelete = mView.findViewById(R.id.course_file_item_delete);
        ivPlay = mView.findViewById(R.id.course_file_item_play);

        llFileDesContainer = mView.findViewById(R.id.course_file_item_des_container);

        tvName = mView.findViewById(R.id.course_file_item_name);
        tvPath = mView.findViewById(R.id.course_file_item_relate_path);
        tvState = mView.findViewById(R.id.course_file_item_state);
        tvType = mView.findViewById(R.id.course_file_item_type);
        tvFailedDes = mView.findViewById(R.id.course_file_item_fail_dir);
        tvSize = mView.findViewById(R.id.course_file_item_size);

        ivPlay.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onPlay();
            }
        });

        ivDelete.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The listener is checked here, before the dialog opens; the confirm handler calls
                // it without checking again.
                showDeleteConfirmDialog(errorModel == null ? "" : errorModel.fid);
            }
        });

        tvFailedDes.setOnClickListener(v -> {
            if (null == errorModel) {
                return;
            }
            // The popup is created on first use and reused, but its text is refreshed on every
            // click because errorModel can change.
            if (errorDesPopupWindow == null) {
                errorDesPopupWindow = new ErrorDesPopupWindow(context);
            }
            // checkErrorType also updates canReUpload as a side effect, besides returning the
            // message shown.
            errorDesPopupWindow.updateErrorMsg(checkErrorType(errorModel.errorType));
            errorDesPopupWindow.show(tvFailedDes);
        });

        ivUploadByNormal.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onUploadByNormal();
            }
        });

        ivReload.setOnClickListener(v -> {
            // Both conditions are required, because the fid sent for re-upload comes from
            // errorModel.
            if (onItemClickListener != null && errorModel != null) {
                onItemClickListener.onReUpload(errorModel.fid);
            }
        });
    }

    /**
     * bindSource 0 marks the row as local. setIsAnim runs before setFileType so a ppt or pptx
     * picks the animated icon when pptUrl is non-empty.
     */
    public void initDocModel(LPDocListViewModel.DocModel docModel) {
        initUploadSrc(docModel.bindSource == 0);
        setFileName(docModel.name);
        setIsAnim(!TextUtils.isEmpty(docModel.pptUrl));
        setFileType(docModel.ext);

        // Related rows show finder path and size, and local rows instead get the added state,
        // which also re-applies the success-state buttons over the initUploadSrc baseline.
        if (!isUploadFromLocal) {
            setFinderPath(docModel.finderPath);
            setFileSize(docModel.size);
        } else {
            setFileState(FILE_STATE_UPLOAD_SUCCESS);
        }

    }

    /**
     * The name and type come from the last path segment split at its final dot. For example,
     * "/x/lesson.v2.pptx" gives the name "lesson.v2" and the type ".pptx". A name without a dot
     * makes the substring index -1 ("lesson": 6 - 6 - 1), which throws and falls into the
     * unknown-file branch.
     */
    public void initDocModel(CourseManageWindow.UploadDocModel uploadDocModel) {
        setIsAnim(uploadDocModel.isAnim);
        try {
            String[] fragments = uploadDocModel.path.split("/");
            String wholeName = fragments[fragments.length - 1];
            String[] values = wholeName.split("\\.");
            if (values.length > 0) {
                setFileName(wholeName.substring(0, wholeName.length() - values[values.length - 1].length() - 1));
                setFileType("." + values[values.length - 1]);
            }
        } catch (Exception e) {
            setFileName("未知文件");
            setFileType("");
        }
        // This must follow name and type and precede setFileState, since it resets every button to
        // the local baseline, which setFileState then narrows.
        initUploadSrc(true);
        setFileState(uploadDocModel.nowState);

        // Stored even when null, so a row reused for a new upload drops an earlier error.
        errorModel = uploadDocModel.errorModel;
        if (errorModel != null) {
            // updates canReUpload for this error code
            checkErrorType(errorModel.errorType);
            // These overrides run after setFileState, so canReUpload decides both buttons here;
            // upload-as-normal, as in setFileState, only for an animated file.
            ivReload.setVisibility(canReUpload ? VISIBLE : GONE);
            ivUploadByNormal.setVisibility(canReUpload && isAnim ? VISIBLE : GONE);
        }
    }

    public void setOnItemClickListener(IOnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setFileName(String fileName){
        setTextView(tvName, fileName);
    }

    /**
     * Null or empty hides the path line rather than showing a blank one.
     */
    public void setFinderPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            tvPath.setVisibility(VISIBLE);
            setTextView(tvPath, path);
        } else {
            tvPath.setVisibility(GONE);
        }
    }

    /**
     * @param size 单位为 K
     */
    public void setFileSize(int size) {
        // The value is divided by 1024 before the first unit check. For example, 2048 prints
        // "2.00K", while 3145728 gives 3072, which is at least 1024 and so prints "3.00M".
        float temp = size / 1024f;
        DecimalFormat df = new DecimalFormat("0.00");
        // Rounds half up to two decimals, which the "0.00" pattern keeps even for whole numbers.
        df.setRoundingMode(RoundingMode.HALF_UP);
        if (temp < 1024) {
            setTextView(tvSize, df.format(temp) +  "K");
        } else {
            temp = temp / 1024;
            setTextView(tvSize, df.format(temp) + "M");
        }
    }

    /**
     * Visibility by state: play only after success, delete after success or failure, reload and
     * the failure link only on failure, and upload-as-normal only on failure for an animated file.
     * tvType is always hidden here, and tvState is disabled only for the failure state.
     */
    public void setFileState(int nowState) {
        tvType.setVisibility(GONE);
        ivPlay.setVisibility(nowState == FILE_STATE_UPLOAD_SUCCESS ? VISIBLE : GONE);
        ivDelete.setVisibility(nowState == FILE_STATE_UPLOAD_SUCCESS || nowState == FILE_STATE_TRANSLATE_FAILED ? VISIBLE : GONE);
        ivReload.setVisibility(nowState == FILE_STATE_TRANSLATE_FAILED ? VISIBLE : GONE);
        tvFailedDes.setVisibility(nowState == FILE_STATE_TRANSLATE_FAILED ? VISIBLE : GONE);
        ivUploadByNormal.setVisibility((nowState == FILE_STATE_TRANSLATE_FAILED &&  isAnim) ? VISIBLE : GONE);
        tvState.setEnabled(nowState != FILE_STATE_TRANSLATE_FAILED);
        switch (nowState) {
            case FILE_STATE_TRANSLATE_FAILED:{
                setTextView(tvState, "转码失败！");
                break;
            }
            case FILE_STATE_TRANSLATING: {
                setTextView(tvState, "转码中…");
                break;
            }
            case FILE_STATE_UPLOADING:{
                setTextView(tvState, "上传中…");
                break;
            }
            case FILE_STATE_UPLOAD_SUCCESS:{
                setTextView(tvState, "已添加");
                break;
            }
        }
    }

    /**
     * Matching is exact and case-sensitive, so ".PPTX" or a bare "pdf" without a dot gets the
     * error icon. The ppt branch reads isAnim, so setIsAnim has to be called first.
     */
    public void setFileType(String type) {
        if (TextUtils.isEmpty(type) || !type.contains(".")) {
            setIcon(R.drawable.course_ware_type_error);
            return;
        }
        switch (type) {
            case ".ppt":
            case ".pptx":
                if (isAnim) {
                    setIcon(R.drawable.course_ware_type_ppt_anim);
                } else {
                    setIcon(R.drawable.course_ware_type_ppt_static);
                }
                break;
            case ".doc":
            case ".docx":
                setIcon(R.drawable.course_ware_type_doc);
                break;
            case ".jpg":
            case ".bmp":
            case ".jpeg":
            case ".png":
            case ".webp":
                setIcon(R.drawable.course_ware_type_img);
                break;
            case ".pdf":
                setIcon(R.drawable.course_ware_type_pdf);
                break;
            case ".txt":
                setIcon(R.drawable.course_ware_type_txt);
                break;
            case ".zip":
            case ".bjon":
                setIcon(R.drawable.course_ware_type_zip);
                break;
            case ".xls":
                setIcon(R.drawable.course_ware_type_xls);
                break;
            default:
                setIcon(R.drawable.course_ware_type_error);
                break;
        }
    }

    public void setIcon(int res) {
        ivIcon.setImageResource(res);
    }

    /**
     * The animated icon set here is provisional; a later setFileType call replaces it with the
     * icon for the actual extension.
     */
    public void setIsAnim(boolean isAnim) {
        this.isAnim = isAnim;
        if (isAnim) {
            ivIcon.setImageResource(R.drawable.course_ware_type_ppt_anim);
        }
        tvType.setText( (isAnim ? "动效文件" : "普通文件"));
    }

    private void setTextView(TextView textView, String string) {
        if (null != textView) {
            textView.setText(string);
        }
    }

    /**
     * Local rows show state, delete, failure link, reload and upload-as-normal, and hide path,
     * type, play and size; related rows show the opposite set. The description container width
     * switches between the two dimension resources to fit.
     */
    private void initUploadSrc(boolean isUploadFromLocal) {
        this.isUploadFromLocal = isUploadFromLocal;
        tvPath.setVisibility(isUploadFromLocal ? GONE : VISIBLE);
        ViewGroup.LayoutParams layoutParams = llFileDesContainer.getLayoutParams();
        layoutParams.width = (int) mContext.getResources().getDimension(isUploadFromLocal ? R.dimen.bjysc_course_file_item_des_container_width_local : R.dimen.bjysc_course_file_item_des_container_width_relate);
        llFileDesContainer.setLayoutParams(layoutParams);
        tvType.setVisibility(isUploadFromLocal ? GONE : VISIBLE);
        tvState.setVisibility(isUploadFromLocal ? VISIBLE : GONE);
        ivDelete.setVisibility(isUploadFromLocal ? VISIBLE : GONE);
        ivPlay.setVisibility(isUploadFromLocal ? GONE : VISIBLE);
        tvFailedDes.setVisibility(isUploadFromLocal ? VISIBLE : GONE);
        ivReload.setVisibility(isUploadFromLocal ? VISIBLE : GONE);
        ivUploadByNormal.setVisibility(isUploadFromLocal ? VISIBLE : GONE);
        tvSize.setVisibility(isUploadFromLocal ? GONE : VISIBLE);
    }

    /**
     * Returns the message shown in the error popup; any code not listed, including 0, maps to the
     * unknown-error text, and it also sets canReUpload to true.
     */
    private String checkErrorType(int errorCode){
        // encrypted files and hidden-page errors cannot be fixed by uploading again
        if (errorCode != 10012 && errorCode != 10011) {
            canReUpload = true;
        }
        switch (errorCode){
            case 10010:
                return "转码失败";
            case 10011:
                return "文件被加密，请上传非加密文件";
            case 10012:
                return "请删除隐藏页或另存为pptx格式文件";
            case 10001:
                return "下载文件失败";
            case 10002:
                return "office转PDF失败";
            case 10003:
                return "pdf转png失败";
            case 10004:
                return "上传静态文件失败";
            case 10005:
                return "动画转html失败";
            case 10006:
                return "打包动画文件失败";
            case 10007:
                return "压缩动画文件失败";
            case 10008:
                return "上传动画压缩文件失败";
            case 10009:
                return "上传动画html失败";
            default:
                return "未知错误";
        }
    }

    /**
     * Popup holding one error message on a container with 4dp rounded corners in the theme's brand
     * container color, laid out in horizontal direction mode.
     */
    public static class ErrorDesPopupWindow extends BaseAutoArrangePopupWindow {
        public TextView tvErrorMsg;

        public ErrorDesPopupWindow(Context context) {
            super(context);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View view = LayoutInflater.from(context).inflate(R.layout.file_translate_error_des_pop_window, linearLayout);
            tvErrorMsg = view.findViewById(R.id.file_translate_error_msg);
            view.findViewById(R.id.file_translate_error_container).setBackground(new DrawableBuilder()
                    .solidColor(Utils.getColorFromThemeConfigByAttrId(context, R.attr.bjysc_brand_container_color))
                    .cornerRadius(DisplayUtils.dip2px(context, 4))
                    .build());
            setDirectionMode(HORIZONTAL);
            createView(linearLayout, false);
            setFocusable(true);
        }

        @Override
        public void initViewDataHashMap() {

        }

        @Override
        public void show(View view) {
            // The anchor is tvFailedDes, and the popup is placed by the LEFT_TOP direction
            // relative to it.
            initLimitView(null);
            showWithViewOfDirection(view, LEFT_TOP);
        }

        public void updateErrorMsg(String errorMsg) {
            tvErrorMsg.setText(errorMsg);
        }
    }

    /**
     * Confirming calls onDelete with the fid captured when the dialog opened, then closes; cancel
     * only closes.
     */
    private void showDeleteConfirmDialog(String fid){
        new CommonDialog(getContext(), CommonDialog.ChoiceMode.Double_Red)
                .setMainDisplayText("是否删除课件？")
                .setPositive("确认删除", (dialog, which) -> {
                    onItemClickListener.onDelete(fid);
                    dialog.dismiss();
                })
                .setNegative("取消", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Only play and upload-as-normal carry no fid, because they do not depend on errorModel;
     * re-upload and delete receive the failed file's fid.
     */
    public interface IOnItemClickListener{
        void onPlay();
        void onUploadByNormal();
        void onReUpload(String fid);
        void onDelete(String fid);
    }
}
