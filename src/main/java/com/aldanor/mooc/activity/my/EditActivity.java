/*
 * Single-field editor whose title, hint, input type, length limit and validation depend on the
 * "pageType" extra. The field is prefilled from the "content" extra. On submit, a changed,
 * non-empty, valid value is returned in a "content" extra with RESULT_OK. The invite page adds a
 * scan button that starts a capture screen with request code 1, and onActivityResult puts the
 * scanned result into the field.
 */
package com.aldanor.mooc.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldanor.mooc.IntentNavigator;
import com.aldanor.mooc.R;
import com.aldanor.mooc.activity.BaseActivity;
import com.aldanor.mooc.helper.KeyboardHelper;
import com.aldanor.mooc.helper.ToastUtil;

public class EditActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentInput;
    private TextView submitView;
    private ImageView scanButton;

    private String pageType;
    /**
     * Set only for the "desc" page, which switches the field to wrapping, top-aligned text.
     */
    private boolean multiLine = false;
    /**
     * Null for pages with no extra rule ("desc", "invite", unknown or missing types); then any
     * non-empty, changed value is accepted.
     */
    private InputValidator validator;
    /**
     * Prefilled value; submitting text equal to it does nothing.
     */
    private String originalContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initViews() {
        contentInput = (EditText) findView(R.id.et_content);
        submitView = (TextView) findView(R.id.tv_action_submit);
        scanButton = (ImageView) findView(R.id.img_barcode_scan);
        setClickListenersByIds(new int[]{R.id.btn_back, R.id.tv_action_submit, R.id.img_barcode_scan});
        submitView.setText("提交");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        pageType = intent.getStringExtra("pageType");
        // Without a pageType, the layout's own title, hint and input type stay untouched and no
        // validator is set.
        if (!TextUtils.isEmpty(pageType)) {
            // Defaults kept for any pageType not matched below.
            String title = "标题";
            String hint = "标题";
            int inputType = InputType.TYPE_CLASS_TEXT;
            if ("name".equals(pageType)) {
                title = "用户名";
                hint = "10个字符以内";
                // The filter stops input at 10 characters while typing, so the validator does not
                // check length.
                InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(10)};
                contentInput.setFilters(filters);
                validator = new InputValidator() {
                    @Override
                    public boolean validate(final String input) {
                        boolean result = false;
                        if(TextUtils.isEmpty(input)){
                            ToastUtil.show("用户名不能为空！");
                        }else if(!input.matches("^[a-zA-Z0-9\u4e00-\u9fa5]+$")){
                            ToastUtil.show("用户名必须由数字、字母或者中文组成");
                        }else{
                            result = true;
                        }
                        return result;
                    }
                };
            } else if ("nickname".equals(pageType)) {
                title = "昵称";
                hint = "10个字符以内";
                InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(10)};
                contentInput.setFilters(filters);
                validator = new InputValidator() {
                    @Override
                    public boolean validate(final String input) {
                        boolean result = false;
                        if(TextUtils.isEmpty(input)){
                            ToastUtil.show("昵称不能为空！");
                        }else{
                            result = true;
                        }
                        return result;
                    }
                };
            } else if ("job".equals(pageType)) {
                title = "职位头衔";
                hint = "15个字符以内";
                InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(15)};
                contentInput.setFilters(filters);
                validator = new InputValidator() {
                    @Override
                    public boolean validate(final String input) {
                        boolean result = false;
                        if(TextUtils.isEmpty(input)){
                            ToastUtil.show("职位不能为空！");
                        }else{
                            result = true;
                        }
                        return result;
                    }
                };
            } else if ("desc".equals(pageType)) {
                title = "个人简介";
                hint = "介绍下自己吧";
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                multiLine = true;
            } else if ("invite".equals(pageType)) {
                title = "邀请码";
                hint = "请输入邀请码";
                scanButton.setVisibility(View.VISIBLE);
            }
            setTitleText(title);
            contentInput.setHint(hint);
            contentInput.setInputType(inputType);
            // Applied after setInputType; turning off single-line mode and horizontal scrolling
            // makes the text wrap, and the gravity starts it at the top-left.
            if (multiLine) {
                contentInput.setSingleLine(false);
                contentInput.setHorizontallyScrolling(false);
                contentInput.setGravity(Gravity.TOP | Gravity.LEFT);
            }
        }
        originalContent = intent.getStringExtra("content");
        if (!TextUtils.isEmpty(originalContent)) {
            contentInput.setText(originalContent);
            Editable editable = contentInput.getText();
            // Puts the cursor at the end of the prefilled text.
            Selection.setSelection(editable, editable.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                KeyboardHelper.hideKeyboard(this);
                finish();
                break;
            case R.id.img_barcode_scan:
                IntentNavigator.openCapture(this, 1);
                break;
            case R.id.tv_action_submit:
                // The value is trimmed, so whitespace-only input counts as empty.
                String value = contentInput.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.show("修改内容不能为空！");
                } else if(!value.equals(originalContent)) {
                    if (validator == null || validator.validate(value)) {
                        Intent intent = new Intent();
                        intent.putExtra("content", value);
                        setResult(RESULT_OK, intent);
                        // The keyboard is hidden before finishing on both exit paths.
                        KeyboardHelper.hideKeyboard(this);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Only request code 1, the scan, is handled, and only with RESULT_OK.
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    if(!TextUtils.isEmpty(result)){
                        // Keeps only what follows the last '?': "a?b?c" becomes "c", and a result
                        // without '?' is used whole.
                        if(result.contains("?")){
                            result = result.substring(result.lastIndexOf("?") + 1, result.length());
                        }
                        contentInput.setText(result);
                    }
                }
                break;
        }
    }

    /**
     * Returns true to accept; each implementation shows its own toast when it rejects.
     */
    interface InputValidator {
        boolean validate(String text);
    }
}
