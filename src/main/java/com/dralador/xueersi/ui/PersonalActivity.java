/*
 * Shows the personal page. It binds the views, passes the stored background URL and image view to
 * the base class's setBackgroundImage, and prints the stored student number. It then reports a
 * page access tagged "PERSONAL" through TrackerLoader.
 */
package com.dralador.xueersi.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralador.xueersi.R;
import com.dralador.xueersi.data.TrackerLoader;
import com.dralador.xueersi.util.SPUtils;

public class PersonalActivity extends BaseActivity {
  @BindView(R.id.code_img) ImageView codeImg;
  @BindView(R.id.background_image) ImageView mBackgroundImage;
  @BindView(R.id.student_number) TextView tvStudentNumber;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personal);
    ButterKnife.bind(this);
    setBackgroundImage(SPUtils.getBackgroundUrl(), mBackgroundImage);
    String studentNumber = SPUtils.getStudentNumber(getApplicationContext());
    // String concatenation shows a null number as "null" rather than failing.
    tvStudentNumber.setText(String.format(getResources().getString(R.string.student_number), ""+studentNumber));
    TrackerLoader.userPageAccess(this, "PERSONAL");

  }
}
