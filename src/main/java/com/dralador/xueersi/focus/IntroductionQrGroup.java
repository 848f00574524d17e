/*
 * Binds QR entries to item views, setting each view's image from the entry's drawable resource and
 * its name label; it adds no focus styling or click handling of its own.
 */
package com.dralador.xueersi.focus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralador.common.ui.focus.BeanFocusGroup;
import com.dralador.xueersi.R;
import com.dralador.xueersi.data.model.QrInfo;

import java.util.List;

public class IntroductionQrGroup extends BeanFocusGroup<List<QrInfo>, Integer, QrInfo, View> {

    @Override
    public QrInfo findEntity(List<QrInfo> entities, Integer pos) {
        if (entities != null && entities.size() > 0 && pos != null && pos >= 0 && pos < entities.size()) {
            return entities.get(pos);
        }
        return null;
    }

    @Override
    public void setup(View itemView, QrInfo entity) {
        // A null entry leaves the view as it was, neither hidden nor cleared.
        if (entity != null) {
            ImageView code_img = (ImageView) itemView.findViewById(R.id.code_img);
            TextView name = (TextView) itemView.findViewById(R.id.introduction_name);
            code_img.setImageResource(entity.qrRe);
            name.setText(entity.name);
        }
    }
}
