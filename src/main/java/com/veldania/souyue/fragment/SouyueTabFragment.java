package com.veldania.souyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.http.status.RequestStatus;
import com.veldania.fightvison.R;
import com.veldania.souyue.module.HomeBallBean;
import com.veldania.souyue.net.ApiRequests;
import com.veldania.souyue.net.NewsRequest;
import com.veldania.souyue.utils.UserManager;
import com.veldania.souyue.view.CSouyueTabInner;

import java.util.List;

/**
 * The home tab: the content of one home ball (CSouyueTabInner) under the ball, which shows the
 * ball's title; a tap on the ball moves to the next ball. The balls come from the server.
 */
public class SouyueTabFragment extends Fragment {

	private CSouyueTabInner inner;
	private TextView ball;
	private List<HomeBallBean> balls;
	private int current;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.souyue_tab_fragment, container, false);
		// The content is shown only once it has a ball: it reads its ball when it is attached.
		inner = (CSouyueTabInner) inflater.inflate(R.layout.souyue_tab_inner, (ViewGroup) view, false);
		ball = (TextView) view.findViewById(R.id.souyue_tab_ball);
		ball.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show((current + 1) % balls.size());
			}
		});
		ApiRequests.getInstance().getHomeBallList(new NewsRequest(this), UserManager.getInstance().getToken());
		return view;
	}

	public void getHomeBallListSuccess(List<HomeBallBean> list, RequestStatus status) {
		balls = list;
		if (!balls.isEmpty() && getView() != null) {
			show(0);
		}
	}

	private void show(int position) {
		current = position;
		HomeBallBean bean = balls.get(position);
		ball.setText(bean.getTitle());
		ball.setVisibility(View.VISIBLE);
		setBallAlpha(1);
		inner.bind(bean, this);
		if (inner.getParent() == null) {
			((ViewGroup) getView()).addView(inner, 0);
		}
		inner.refresh(false);
	}

	/** Called with 0 for a ball whose content hides the ball. */
	public void updateBallAlpha(int alpha) {
		setBallAlpha(alpha);
	}

	public void setBallAlpha(float alpha) {
		ball.setAlpha(alpha);
	}

	@Override
	public void onDestroyView() {
		if (balls != null && !balls.isEmpty()) {
			inner.onDestroy(true);
		}
		super.onDestroyView();
	}
}
