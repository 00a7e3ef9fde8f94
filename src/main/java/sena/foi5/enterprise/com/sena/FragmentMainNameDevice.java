package sena.foi5.enterprise.com.sena;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import sena.foi5.enterprise.com.sena.data.Sena50xUtilData;
import sena.foi5.enterprise.com.sena.data.SenaCommand;
import sena.foi5.enterprise.com.sena.ui.InterfaceForActivity;
import sena.foi5.enterprise.com.sena.ui.InterfaceForFragment;

public class FragmentMainNameDevice extends Fragment implements InterfaceForFragment {
    // <editor-fold desc="< Static values, fields, list, object >">
    private static FragmentMainNameDevice fragment = null;

    /**
     * 프래그먼트 정보
     * @return 현재 Fragment 객체
     */
    public static FragmentMainNameDevice getFragment() {
        return fragment;
    }

    /**
     * 프래그먼트 생성 메소드
     * @return 사용 중인 Fragment 객체 또는 새로 생성한 객체
     */
    public static FragmentMainNameDevice newInstance() {
        if (fragment == null) {
            fragment = new FragmentMainNameDevice();
        }
        return fragment;
    }
    // </editor-fold>

    // <editor-fold desc="< Overriding methods >">
    /**
     * 모드 인터페이스 메소드
     */
    @Override
    public void updateFragment() {
        Sena50xUtilData utilData = Sena50xUtilData.getData();
        if (utilData.bluetoothDevice.isEmpty() && !MainActivity.paused) {
            ((InterfaceForActivity) getActivity()).switchMode(Sena50xUtilData.MODE_SETTINGS_OPTIONS);
        }
        try {
            ((MainActivity) getActivity()).updateTitle();

            /*
             * 자원 복사
             */
            int drawableBackgroundContainerRounded = R.drawable.background_container_rounded;
            int drawableBackgroundListHeaderRounded = R.drawable.background_list_header_rounded;
            int colorTextListHeader = R.color.text_list_header;
            int colorTextInput = R.color.text_input;
            int colorTextInputHint = R.color.text_input_hint;
            if (!utilData.isDarkModeDay()) {
                drawableBackgroundContainerRounded = R.drawable.dm_background_container_rounded;
                drawableBackgroundListHeaderRounded = R.drawable.dm_background_list_header_rounded;
                colorTextListHeader = R.color.dm_text_list_header;
                colorTextInput = R.color.dm_text_input;
                colorTextInputHint = R.color.dm_text_input_hint;
            }

            /*
             * 모드 전환에 따라 변경
             */
            // 배경색
            linearLayout.setBackground(ResourcesCompat.getDrawable(getResources(), drawableBackgroundContainerRounded, null));
            llNameDevice.setBackground(ResourcesCompat.getDrawable(getResources(), drawableBackgroundListHeaderRounded, null));

            // 텍스트 색
            tvNameDevice.setTextColor(ResourcesCompat.getColor(getResources(), colorTextListHeader, null));
            tvNameDeviceLength.setTextColor(ResourcesCompat.getColor(getResources(), colorTextListHeader, null));

            etNameDevice.setTextColor(ResourcesCompat.getColor(getResources(), colorTextInput, null));
            etNameDevice.setHintTextColor(ResourcesCompat.getColor(getResources(), colorTextInputHint, null));

            // 헤더(현재 바이트 수/최대 바이트 수) 글자수
            int count = 0;
            String text = etNameDevice.getText().toString();
            if (text != null && text.length() > 0) {
                try {
                    count = text.getBytes("UTF-8").length;
                } catch (Exception ex) {
                    count = text.getBytes().length;
                }
            }
            String value = String.format("%d/%d", count, 21);
            tvNameDeviceLength.setText(value);
        } catch (Exception ignored) {
        }
    }
    // </editor-fold>

    // <editor-fold desc="< Widgets >">
    // 컨테이너
    LinearLayout linearLayout;

    // 헤더
    LinearLayout llNameDevice;

    // 헤더 텍스트 뷰
    TextView tvNameDevice;
    // 이름 디바이스 최대 입력 가능 글자수
    TextView tvNameDeviceLength;

    // 이름 디바이스 에디트 텍스트를 위한 레이아웃
    LinearLayout llNameDeviceEditText;
    // 이름 디바이스 에디트 텍스트
    EditText etNameDevice;
    // </editor-fold>

    // <editor-fold desc="< Overriding methods >">
    /**
     * 프래그먼트 재생성 시 호출되며 레이아웃을 생성한다.
     *
     * @param inflater 화면 생성에 필요
     * @param container 화면 생성에 필요
     * @param savedInstanceState 화면 생성에 필요
     * @return 생성된 레이아웃(linearLayout)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*
         * 레이아웃 생성
         */
        // 컨테이너 설정
        linearLayout = (LinearLayout) inflater.inflate(R.layout.fragment_main_name_device, container, false);

        // 헤더 레이아웃 설정
        llNameDevice = linearLayout.findViewById(R.id.ll_name_device_name_device);

        // 헤더 구성 텍스트 뷰
        tvNameDevice = linearLayout.findViewById(R.id.tv_name_device_name_device);
        tvNameDeviceLength = linearLayout.findViewById(R.id.tv_name_device_length);

        // 이름 설정을 위한 에디트 텍스트 레이아웃 설정
        llNameDeviceEditText = linearLayout.findViewById(R.id.ll_name_device_edit_text);

        // 이름 설정을 위한 에디트 텍스트 설정
        etNameDevice = linearLayout.findViewById(R.id.et_name_device);
        etNameDevice.addTextChangedListener(new TextWatcher() {
            private int cursor = 0;
            private String lastValue = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int length = 0;

                try {
                    // 텍스트를 UTF-8 바이트 값으로 변형한 후 길이를 측정한다.
                    length = s.toString().getBytes("UTF-8").length;
                } catch (Exception ignored) {
                }

                if (length <= 21) {
                    // 제한 길이 내일 때만 변경한다.
                    lastValue = s.toString();
                    cursor = start + count;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = 0;

                try {
                    // 텍스트를 UTF-8 바이트 값으로 변형한 후 길이를 측정한다.
                    length = s.toString().getBytes("UTF-8").length;
                } catch (Exception ignored) {
                }

                if (length > 21) {
                    // 제한 길이 초과했을 때 마지막 입력을 취소
                    etNameDevice.setText(lastValue);

                    // 입력전 커서 위치로 설정
                    etNameDevice.setSelection(cursor);
                }

                // 프래그먼트 업데이트
                updateFragment();
            }
        });
        etNameDevice.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 키보드 ok 버튼을 누른 경우

                    // 입력한 이름
                    SenaCommand.bluetoothDevicName = etNameDevice.getText().toString();

                    try {
                        byte[] values = SenaCommand.bluetoothDevicName.getBytes("UTF-8");

                        if (0 < values.length && values.length < 22) {
                            /*
                             * 바이트로 변환 시 0바이트보다 크며, 입력값의 길이가 21바이트 이하인 경우만 전송한다.
                             */
                            Sena50xUtilData utilData = Sena50xUtilData.getData();

                            // 프로그레스 바 작동, 프로그레스 바 문구 설정
                            utilData.triggerHandler(Sena50xUtilData.HANDLER_SHOW_PROGRESS_BAR,
                                    utilData.getContext().getResources().getString(R.string.progress_bar_description_naming_device));

                            // InputStream 쓰레드 작동
                            utilData.startThreadInputStreamCheck();

                            // 이름 설정 명령 설정
                            utilData.setDataReceiveType(4);

                            // 명령 전송
                            utilData.writeData(SenaCommand.REQUEST_CONFIGURATION_SET_USER_NAME);
                            result = true;
                        }
                    } catch (Exception ignored) {
                    }
                }

                if (!result) {
                    // 블루투스 이름 설정 명령을 전송하지 않았을 때(에러발생 등)

                    // 이름 설정 텍스트 선택
                    etNameDevice.setSelection(0, etNameDevice.getText().toString().length());

                    // 이름 설정 텍스트 포커스
                    etNameDevice.requestFocus();

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null || etNameDevice == null) {
                                return;
                            }
                            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(etNameDevice, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }, 100);
                }

                return result;
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || etNameDevice == null) {
                    return;
                }
                // 지정된 이름이 있는 경우 입력창에 입력
                if (Sena50xUtilData.getData().bluetoothDevice.deviceName != null) {
                    etNameDevice.setText(Sena50xUtilData.getData().bluetoothDevice.deviceName);
                }

                // 이름 설정 텍스트 선택
                etNameDevice.setSelection(0, etNameDevice.getText().toString().length());

                // 이름 설정 텍스트 포커스
                etNameDevice.requestFocus();

                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etNameDevice, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);

        return linearLayout;
    }

    /**
     * onResume 오버라이드
     */
    @Override
    public void onResume() {
        // 현재 모드 업데이트
        updateFragment();

        super.onResume();
    }

    /**
     * onDestroyView 오버라이드
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 위젯 클리어
        linearLayout = null;
        llNameDevice = null;
        tvNameDevice = null;
        tvNameDeviceLength = null;
        llNameDeviceEditText = null;
        etNameDevice = null;
    }
    // </editor-fold>
}
