/*
 * Builds the side menu, whose info header and four text rows each ask the hosting SlidingActivity
 * to replace its center content with a different fragment. onCreateView inflates the layout and
 * stores the five views in fields. onActivityCreated then attaches the click listeners, so the
 * fields are already set when addListenner reads them. If the switch throws, for example because
 * the host is not a SlidingActivity, the exception is printed and the menu stays as it is.
 */
package com.brarevo.main.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarevo.main.R;
import com.brarevo.main.activity.SlidingActivity;

public class LeftFragment extends Fragment {
	
	private RelativeLayout mInfoLayout;
    private TextView mQuestionTV;
    private TextView mAnswerTV;
    private TextView mCollectionTV;
    private TextView mFocusTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	Log.i("fragment","onCreateView:"+getClass().getSimpleName());

        // With a null parent, the layout_ attributes on the root element of the layout are not
        // applied.
        View view = inflater.inflate(R.layout.left, null);
        mInfoLayout = (RelativeLayout)view.findViewById(R.id.info_layout);
        mQuestionTV = (TextView)view.findViewById(R.id.my_question_textview);
        mAnswerTV = (TextView)view.findViewById(R.id.my_answer_textview);
        mCollectionTV = (TextView)view.findViewById(R.id.my_collection_textview);
        mFocusTV = (TextView)view.findViewById(R.id.my_focus_textview);
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Listeners are attached here rather than in the constructor because the view fields only
        // exist once onCreateView has run.
        addListenner();
    	
    }
    
    private void addListenner(){
    	
    	// The info header goes back to CenterFragment, and each row below maps to its own fragment
    	// class.
    	mInfoLayout.setOnClickListener(new View.OnClickListener() {  
			
			@Override
			public void onClick(View v) {
				swithFragment(CenterFragment.class);
			}
		});
    	
    	mQuestionTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				swithFragment(Fragment1.class);				
			}
		});
    	
    	mAnswerTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				swithFragment(Fragment2.class);				
			}
		});
    	
    	mCollectionTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				swithFragment(Fragment3.class);				
			}
		});
    	
    	mFocusTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				swithFragment(TabHostFragment.class);				
			}
		});
   	
    }
    
    /**
     * The cast fails if the host is not a SlidingActivity, and getActivity() is null once the
     * fragment is detached. Both cases fall into the catch, so a click then only logs a stack
     * trace.
     */
    private void swithFragment(Class<? extends Fragment> clazz){    	
        try {
        	((SlidingActivity) getActivity()).switchCenter1(clazz);
        } catch (Exception e) {
            e.printStackTrace(); 
        }
    }

}
