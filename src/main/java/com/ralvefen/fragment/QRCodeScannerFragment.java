/*
 * Scans a QR code with the camera and sends the decoded text to Utils.doRedemptionCode once per
 * fragment instance. The camera runs only between onResume and onPause. A red line image sweeps
 * the view as a scanning indicator. The cancel button returns through the activity's back
 * handling.
 */
package com.ralvefen.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.ralvefen.R;
import com.ralvefen.util.Utils;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

public class QRCodeScannerFragment extends BaseFragment implements View.OnClickListener, QRCodeReaderView.OnQRCodeReadListener {
    private QRCodeReaderView mydecoderview;
    private Button cancelBtn;
    private ImageView line_image;
    private boolean forCodeReedem = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.qr_code_scner, container, false);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(this);
        mydecoderview = (QRCodeReaderView) findViewById(R.id.qrdecoderview);
        mydecoderview.setOnQRCodeReadListener(this);
        line_image = (ImageView) findViewById(R.id.red_line_image);

        // The line does not move horizontally. Vertically it travels from the top to half the
        // parent height in 1000 ms, then reverses, repeating forever at a constant speed.
        TranslateAnimation mAnimation = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.5f);
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        line_image.setAnimation(mAnimation);
        return mainView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelBtn:
                getActivity().onBackPressed();
                break;
            default:
                break;
        }
    }

    public void QRCodeNotFoundOnCamImage() {

    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Only the first decoded text reaches doRedemptionCode; later reads are ignored because
        // this class never clears the flag.
        if (!forCodeReedem) {
            Utils.doRedemptionCode(text, getActivity());
            forCodeReedem = true;
        }
    }

    public void cameraNotFound() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starting the camera here and stopping it in onPause keeps it open only while the screen
        // is in front.
        mydecoderview.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        mydecoderview.stopCamera();
    }
}
