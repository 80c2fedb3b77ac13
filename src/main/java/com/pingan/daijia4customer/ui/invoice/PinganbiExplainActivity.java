/*
 * Static screen that shows the activity_pinganbi_explain layout under the title 平安币说明, with no
 * logic of its own.
 */
package com.pingan.daijia4customer.ui.invoice;

import android.os.Bundle;

import com.pingan.daijia4customer.R;
import com.pingan.daijia4customer.ui.base.BaseActivity;

public class PinganbiExplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinganbi_explain);
        setTitle("平安币说明");
    }

}
