/*
 * Lets the signed-in user edit profile fields, pick a head image and save them to the server.
 * initView fills the form from the UserEntity passed in the intent extra "user". Click handlers
 * open pickers or a bottom sheet, and the presenters created in initPresenter make the network
 * calls, whose results come back through the SchoolContract, UploadContract and UpdateContract
 * view callbacks. A head image goes from camera or gallery to crop to upload, with each stage
 * chained by request codes in onActivityResult, and the returned URL is kept in pictureUrl.
 * updateMessage sends the collected fields as JSON, and a successful update posts a ChangeEvent
 * and closes the screen.
 */
package com.cyneza.gep.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.cyneza.gep.R;
import com.cyneza.gep.base.BaseActivity;
import com.cyneza.gep.contract.SchoolContract;
import com.cyneza.gep.contract.UpdateContract;
import com.cyneza.gep.contract.UploadContract;
import com.cyneza.gep.entity.SchoolDetailEntity;
import com.cyneza.gep.entity.SchoolEntity;
import com.cyneza.gep.entity.UserEntity;
import com.cyneza.gep.event.ChangeEvent;
import com.cyneza.gep.presenter.SchoolPresenterImpl;
import com.cyneza.gep.presenter.UpdatePresenterImpl;
import com.cyneza.gep.presenter.UploadPresenterImpl;
import com.cyneza.gep.utils.PhotoUtils;
import com.cyneza.gep.utils.RegexUtil;
import com.cyneza.gep.utils.ToastUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UpdateUserInfoActivity extends BaseActivity implements SchoolContract.View, UploadContract.View, UpdateContract.View {
    public SchoolPresenterImpl schoolPresenter;
    public UploadPresenterImpl uploadPresenter;
    public UpdatePresenterImpl updatePresenter;
    /**
     * Fixed path on external storage where the camera writes its shot; the path is reused, so each
     * capture overwrites the last one.
     */
    public File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    /**
     * Crop output for both camera and gallery sources; uploadHead later reads this file back
     * through cropImageUri.
     */
    public File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    /**
     * Set when the camera is launched and read again in onActivityResult as the crop source, so
     * its value must survive between the two calls.
     */
    public Uri imageUri;
    /**
     * Set just before each crop starts; uploadHead turns it back into a File once
     * CODE_RESULT_REQUEST arrives.
     */
    public Uri cropImageUri;
    // 请求码
    public static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * The three request codes are distinct so that onActivityResult can tell camera, gallery and
     * crop results apart.
     */
    public static final int CODE_CAMERA_REQUEST = 0xa1;
    public static final int CODE_RESULT_REQUEST = 0xa2;
    public Bitmap bitmap;
    public BottomSheetDialog bottomSheetDialog;
    @BindView(R.id.fillStatusBarView) public View mStatusBar;
    @BindView(R.id.iv_back) public ImageView iv_back;
    @BindView(R.id.tv_title) public TextView tv_title;
    @BindView(R.id.iv_boy) public ImageView iv_boy;
    @BindView(R.id.iv_girl) public ImageView iv_girl;
    @BindView(R.id.iv_head) public ImageView iv_head;
    @BindView(R.id.et_name) public EditText et_name;
    @BindView(R.id.et_english_name) public EditText et_english_name;
    @BindView(R.id.tv_birthday) public TextView tv_birthday;
    @BindView(R.id.et_id_card) public EditText et_id_card;
    @BindView(R.id.tv_school) public TextView tv_school;
    public TimePickerView pvTime;
    public OptionsPickerView pvNoLinkOptions;
    /**
     * Rebuilt on each successful school fetch, in the same index order as the records handed to
     * initOptionsPicker.
     */
    public List<String> schoolNames;
    public UserEntity userEntity;
    /**
     * Stays 0 unless the passed user has a school id or the user picks a school; updateMessage
     * sends it only when tv_school shows text.
     */
    public int schoolId;
    /**
     * Empty means no picture, and updateMessage then leaves pictureUrl out. It is filled from the
     * passed user or by uploadSuccess.
     */
    public String pictureUrl = "";
    /**
     * -1 means not chosen and keeps sex out of the save request; 0 marks the girl image and 1 the
     * boy image.
     */
    public int sexPosition = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);
        ButterKnife.bind(this);
        initStatusBar(mStatusBar);
        initView();
        // Presenters exist from here on, but no network call starts until the user taps something.
        initPresenter();
    }

    /**
     * Copies each non-null field of the "user" extra into the form. With no extra, userEntity
     * stays null and the form keeps its layout defaults.
     */
    private void initView() {
        Glide.with(this)
                .load(R.mipmap.back)
                .into(iv_back);
        tv_title.setText(R.string.update_message);
        userEntity = (UserEntity) getIntent().getSerializableExtra("user");
        if (userEntity != null) {
            // With a known sex, only the matching image is set to the checked shape and the other
            // keeps its layout drawable. With sex null, both are set to unchecked and sexPosition
            // stays -1.
            if (userEntity.getSex() != null) {
                sexPosition = userEntity.getSex();
                if (userEntity.getSex() == 0) {
                    Glide.with(this)
                            .load(R.drawable.shape_sex_check)
                            .into(iv_girl);
                } else {
                    Glide.with(this)
                            .load(R.drawable.shape_sex_check)
                            .into(iv_boy);
                }
            } else {
                Glide.with(this)
                        .load(R.drawable.shape_sex_uncheck)
                        .into(iv_boy);
                Glide.with(this)
                        .load(R.drawable.shape_sex_uncheck)
                        .into(iv_girl);
            }
            // Keeping the existing URL means a save without a new upload resends the same picture.
            if (userEntity.getPictureUrl() != null) {
                pictureUrl = userEntity.getPictureUrl();
                Glide.with(this)
                        .load(userEntity.getPictureUrl())
                        .into(iv_head);
            } else {
                Glide.with(this)
                        .load(R.mipmap.default_icon)
                        .into(iv_head);
            }
            if (userEntity.getName() != null) {
                et_name.setText(userEntity.getName());
            }
            if (userEntity.getEnglishName() != null) {
                et_english_name.setText(userEntity.getEnglishName());
            }
            if (userEntity.getBirthDate() != null) {
                tv_birthday.setText(userEntity.getBirthDate());
            }
            if (userEntity.getIdCard() != null) {
                et_id_card.setText(userEntity.getIdCard());
            }
            if (userEntity.getSchoolName() != null) {
                tv_school.setText(userEntity.getSchoolName());
            }
            if (userEntity.getSchoolId() != null) {
                schoolId = userEntity.getSchoolId();
            }
        }
    }

    /**
     * Each presenter gets this activity both as its constructor argument and as its attached view,
     * so their results land in the callbacks below; onDestroy detaches all three.
     */
    private void initPresenter() {
        schoolPresenter = new SchoolPresenterImpl(this);
        schoolPresenter.attachView(this);
        uploadPresenter = new UploadPresenterImpl(this);
        uploadPresenter.attachView(this);
        updatePresenter = new UpdatePresenterImpl(this);
        updatePresenter.attachView(this);
    }

    /**
     * Asks for the school list for the signed-in user. The reply arrives in getSchoolSuccess or
     * getSchoolFail, and each tap on tv_school repeats the request.
     */
    private void getSchool() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("type", "2");
        params.put("userId", getLoginUserId());
        schoolPresenter.getSchool(params);
    }


    /**
     * Sends the cropped file at cropImageUri as a multipart part named "multipartFile" with type
     * image/jpeg. It must run only after a crop has set cropImageUri; the resulting URL comes back
     * in uploadSuccess.
     */
    private void uploadHead() {
        File file = uri2File(cropImageUri);
        RequestBody requestFile
                = RequestBody.create(MediaType.parse("image/jpeg"), file);
        MultipartBody.Part body
                = MultipartBody.Part.createFormData("multipartFile", file.getName(), requestFile);
        uploadPresenter.upload(body);
    }

    @OnClick(R.id.lin_back)
    public void back() {
        finish();
    }

    @OnClick({R.id.tv_boy, R.id.tv_girl})
    public void sexChange(View view) {
        switch (view.getId()) {
            case R.id.tv_boy:
                sexPosition = 1;
                break;
            case R.id.tv_girl:
                sexPosition = 0;
                break;
        }
        sexChange(sexPosition);
    }

    @OnClick({R.id.iv_boy, R.id.iv_girl})
    public void sexChange_(View view) {
        switch (view.getId()) {
            case R.id.iv_boy:
                sexPosition = 1;
                break;
            case R.id.iv_girl:
                sexPosition = 0;
                break;
        }
        sexChange(sexPosition);
    }

    /**
     * Shows one image of the pair as checked and the other as unchecked. Any value other than 0 or
     * 1, such as -1, changes nothing.
     */
    private void sexChange(int sexPosition) {
        switch (sexPosition) {
            case 0:
                Glide.with(this)
                        .load(R.drawable.shape_sex_check)
                        .into(iv_girl);
                Glide.with(this)
                        .load(R.drawable.shape_sex_uncheck)
                        .into(iv_boy);
                break;
            case 1:
                Glide.with(this)
                        .load(R.drawable.shape_sex_check)
                        .into(iv_boy);
                Glide.with(this)
                        .load(R.drawable.shape_sex_uncheck)
                        .into(iv_girl);
                break;
        }
    }

    /**
     * Builds a new year-month-day picker on every tap. It opens on today, is limited to 1 January
     * 1950 through 31 December 2050, and writes getTime(date) into view. Only the text is kept, so
     * updateMessage reads the birthday straight from tv_birthday.
     */
    public void initTime(final TextView view) {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1950, Calendar.JANUARY, 1);
        endDate.set(2050, Calendar.DECEMBER, 31);
        //时间选择器
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                view.setText(getTime(date));
            }
        })
                //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentSize(18)
                .setTitleSize(20)
                .setTitleText("")
                .setOutSideCancelable(true)
                .isCyclic(true)
                .setTitleColor(getResources().getColor(R.color.white))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.personal_renewal))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.personal_renewal))//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        pvTime.show();
    }

    /**
     * A new picker is built on each school fetch. schoolNames must hold the names of list
     * in the same order, because options1 indexes both.
     */
    private void initOptionsPicker(final List<SchoolDetailEntity> list) {//条件选择器
        //选项选择器
        pvNoLinkOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String content = schoolNames.get(options1);
                schoolId = list.get(options1).getId();
                tv_school.setText(content);
            }
        })
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setSubmitColor(getResources().getColor(R.color.personal_renewal))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.personal_renewal))//取消按钮文字颜色
                .setCyclic(false, false, false)
                .build();
        pvNoLinkOptions.setNPicker(schoolNames, null, null);
        // Opens on the first school; getSchoolSuccess calls this only when there is at least one
        // record.
        pvNoLinkOptions.setSelectOptions(0, 0, 0);
        pvNoLinkOptions.show();
    }

    /**
     * Builds a fresh bottom sheet on each tap. The view with id lin_photo starts the camera and
     * lin_camera opens the gallery, and each dismisses the sheet before acting.
     */
    private void showDialog() {
        bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.select_dialog);
        LinearLayout lin_photo = bottomSheetDialog.findViewById(R.id.lin_photo);
        LinearLayout lin_pic = bottomSheetDialog.findViewById(R.id.lin_camera);
        LinearLayout lin_dismiss = bottomSheetDialog.findViewById(R.id.lin_dismiss);
        lin_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                if (hasSdcard()) {
                    // The file Uri is used below Android N. From N on, a content Uri from
                    // FileProvider replaces it, because handing a file Uri to another app throws
                    // there.
                    imageUri = Uri.fromFile(fileUri);
                    //通过FileProvider创建一个content类型的Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = FileProvider.getUriForFile(UpdateUserInfoActivity.this, "com.cyneza.gep.fileprovider", fileUri);
                    }
                    // The photo comes back in onActivityResult under CODE_CAMERA_REQUEST and goes
                    // straight to cropping.
                    PhotoUtils.takePicture(UpdateUserInfoActivity.this, imageUri, CODE_CAMERA_REQUEST);
                } else {
                    Toast.makeText(UpdateUserInfoActivity.this, "SDCard！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        lin_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                PhotoUtils.openPic(UpdateUserInfoActivity.this, CODE_GALLERY_REQUEST);
            }
        });
        lin_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();
    }

    @OnClick(R.id.tv_birthday)
    public void selectBirthday(View view) {
        initTime((TextView) view);
    }

    @OnClick(R.id.tv_school)
    public void selectSchool() {
        getSchool();
    }

    @OnClick({R.id.iv_head, R.id.iv_update})
    public void selectHead() {
        showDialog();
    }

    @OnClick(R.id.rv_save)
    public void updateMessage() {
        Map<String, Object> params = new HashMap<>(2);
        if (et_name.getText().toString().equals("")) {
            return;
        } else {
            params.put("name", et_name.getText().toString());
        }
        // Without a loaded user the server applies the change to the token's student.
        if (userEntity != null) {
            params.put("id", userEntity.getId());
        }
        if (!pictureUrl.equals("")) {
            params.put("pictureUrl", pictureUrl);
        }
        if (!et_english_name.getText().toString().equals("")) {
            params.put("englishName", et_english_name.getText().toString());
        }
        if (!tv_birthday.getText().toString().equals("")) {
            params.put("birthDate", tv_birthday.getText().toString());
        }
        if (!et_id_card.getText().toString().equals("")) {
            // An ID card that fails RegexUtil.isRealIDCard shows a toast and cancels the whole
            // save, not just that field.
            if (RegexUtil.isRealIDCard(et_id_card.getText().toString())) {
                params.put("idCard", et_id_card.getText().toString());
            } else {
                ToastUtil.getToastUtil(this).showToast("身份证格式错误");
                return;
            }
        }
        if (sexPosition != -1) {
            params.put("sex", sexPosition);
        }
        // Example: name "A", school "B" with schoolId 7, sexPosition -1 and nothing else filled
        // gives the keys name "A", schoolName "B" and schoolId 7, plus id when a user was passed
        // in, in no fixed key order.
        if (!tv_school.getText().toString().equals("")) {
            params.put("schoolName", tv_school.getText().toString());
            params.put("schoolId", schoolId);
        }
        // Gson turns the map into the JSON body. The loading view stays up until updateSuccess or
        // updateFail dismisses it.
        RequestBody accessBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), new Gson().toJson(params));
        updatePresenter.update(accessBody);
        loadingView.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int output_X = 480, output_Y = 480;//裁剪出来的高和宽
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_CAMERA_REQUEST:
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(this, imageUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                    break;
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        cropImageUri = Uri.fromFile(fileCropUri);
                        // The gallery reply is turned into a file path and then back into a Uri,
                        // which becomes a content Uri on N and later, before it is passed to the
                        // crop tool.
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newUri = FileProvider.getUriForFile(this, "com.cyneza.gep.fileprovider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                    } else {
                        Toast.makeText(this, "SDCard!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    // The loading view shown here is dismissed by uploadSuccess or uploadFail.
                    loadingView.show();
                    uploadHead();
                    break;
            }
        }
    }

    @Override
    public void getSchoolSuccess(SchoolEntity result) {
        schoolNames = new ArrayList<>();
        for (SchoolDetailEntity schoolDetailEntity : result.getRecords()) {
            schoolNames.add(schoolDetailEntity.getName());
        }
        if (result.getRecords().size() > 0) {
            initOptionsPicker(result.getRecords());
        } else {
            ToastUtil.getToastUtil(this).showToast("暂无校区");
        }
    }

    @Override
    public void getSchoolFail(String error) {
        ToastUtil.getToastUtil(this).showToast(error);
    }

    @Override
    public void uploadSuccess(String result) {
        // Only the kept URL changes the profile, and only on the next save; the upload by itself
        // does not update it.
        pictureUrl = result;
        Glide.with(this)
                .load(result)
                .into(iv_head);
        loadingView.dismiss();
    }

    @Override
    public void uploadFail(String error) {
        loadingView.dismiss();
        ToastUtil.getToastUtil(this).showToast(error);
    }

    @Override
    public void updateSuccess() {
        loadingView.dismiss();
        EventBus.getDefault().post(new ChangeEvent("update"));
        finish();
    }

    @Override
    public void updateFail(String error) {
        loadingView.dismiss();
        ToastUtil.getToastUtil(this).showToast(error);
    }

    @Override
    public String getToken() {
        return getAccessToken();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadPresenter != null)
            uploadPresenter.detachView();
        if (schoolPresenter != null)
            schoolPresenter.detachView();
        if (updatePresenter != null)
            updatePresenter.detachView();
    }
}
