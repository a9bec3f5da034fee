package com.tencent.platform.vipgift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A LinearLayout that keeps at most one checked RadioButton. It also tracks buttons nested inside
 * child ViewGroups.
 */
public class UniqueRadioGroup extends LinearLayout {

    // holds the checked id; the selection is empty by default
    int checkedId = View.NO_ID;
    // tracks children radio buttons checked state
    CompoundButton.OnCheckedChangeListener childCheckListener;
    // when true, childCheckListener discards events
    boolean internalChange = false;
    
    // обработчик смены выбранной кнопки
    private RadioCheckedChangeListener checkedChangeListener;
    // обработчик на загрузку вьюх
    private RadioHierarchyListener hierarchyListener;
    
    /**
     * Создание новой группы радиокнопок для заданного контекста
     *
     * Параметры контекста
     */
    public UniqueRadioGroup(Context context) {
        super(context);
        // Only this constructor forces vertical. The XML constructor takes the orientation from
        // the attributes.
        setOrientation(VERTICAL);
        init();
    }

    /**
     * Создание новой группы радиокнопок устанолвленную для макета по умолчанию
     * через xml parse
     *
     * Параметры контекста для xml parse
     */
    public UniqueRadioGroup(Context context, AttributeSet attrs) {
      super(context, attrs);
      init();
    }

    private void init() {
        childCheckListener = new RadioCheckListener(this);
        hierarchyListener = new RadioHierarchyListener(this);
        // Calls super directly because this class's override only sets the delegate. Calling it
        // here would make hierarchyListener delegate to itself.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    // Установить обработчик групповых иерархетических изменений для класса
    //  OnHierarchyChangeListener
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to in the hierarchy listener
        hierarchyListener.delegate = listener;
    }
    
    @Override
    protected void onFinishInflate() {
      super.onFinishInflate();

      // check the button whose id was recorded before inflation finished
      if (checkedId != View.NO_ID) {
        internalChange = true;
        setButtonChecked(checkedId, true);
        internalChange = false;
        setCheckedId(checkedId);
      }

    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A child added already checked becomes the selection and unchecks the previous one, so
        // the last checked child wins.
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                    internalChange = true;
                    // отменяет результаты предыдущего выбора
                    if (checkedId != View.NO_ID) {
                      setButtonChecked(checkedId, false);
                    }
                    internalChange = false;
                    setCheckedId(button.getId()); 
            }
        }
        else if (child instanceof ViewGroup) {
            final RadioButton button = findRadioButton((ViewGroup)child);
            if (button != null && button.isChecked()) {
                internalChange = true;
                // отменяем все результаты предыдущего выбора
                if (checkedId != View.NO_ID) {
                  setButtonChecked(checkedId, false);
                }
                internalChange = false;
                setCheckedId(button.getId()); 
            }
        }
        // super.addView runs last, so the hierarchy listener attaches the check listener only
        // after the checked state is recorded.
        super.addView(child, index, params);
    }
    
    /**
     * Returns the last RadioButton in child order, searching nested groups depth first, or null if
     * there is none.
     */
    public RadioButton findRadioButton(ViewGroup view) {
        RadioButton foundButton = null;
        for (int i = 0, count = view.getChildCount(); i < count;) {
            if(view.getChildAt(i) instanceof RadioButton){
                foundButton = (RadioButton) view.getChildAt(i);
            } else if(view.getChildAt(i) instanceof ViewGroup) {
                RadioButton nestedButton = findRadioButton((ViewGroup) view.getChildAt(i));
                if (nestedButton != null) {
                    foundButton = nestedButton;
                }
            }
            i++;
        }
        return foundButton;        
    }
    
    /**
     * Stores the id of the checked radio button and notifies the listener.
     *
     * @param aId the id of the checked radio button
     */
    void setCheckedId(int aId) {
      // The listener is notified even when the id has not changed.
      checkedId = aId;
      if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, checkedId);
        }
    }
    /**
     * Checks or unchecks the radio button with the given id.
     *
     * @param aId the id of the radio button
     * @param checked the new checked state
     */
    final void setButtonChecked(int aId, boolean checked) {
      // findViewById searches the whole subtree, so nested buttons are found too. An id that
      // matches no RadioButton is ignored.
      View button = findViewById(aId);
      if (button != null && button instanceof RadioButton) {
        ((RadioButton) button).setChecked(checked);
      }
    }
    // Устанавливает обработчик смены выбранной кнопки
    public void setCheckedChangeListener(RadioCheckedChangeListener aListener) {
        checkedChangeListener = aListener;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
      return new LayoutParams(LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT);
    }

    /**
     * Creates layout parameters from the given XML attributes.
     */
    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
      return newLayoutParams(attrs);
    }

    /**
     *Layout params.
     */
    public LayoutParams newLayoutParams(AttributeSet attrs) {
      return new LayoutParams(getContext(), attrs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
      // Other params fail this check and are converted through generateLayoutParams.
      return p instanceof LayoutParams;
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        /**
         * Creates a new set of layout parameters with the specified width and height.
         *
         * @param width the width, either {@link #FILL_PARENT},
         *        {@link #WRAP_CONTENT} or a fixed size in pixels
         * @param height the height, either {@link #FILL_PARENT},
         *        {@link #WRAP_CONTENT} or a fixed size in pixels
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        @Override
        protected void setBaseAttributes(TypedArray a,
          int widthAttr, int heightAttr) {

            // A missing layout_width or layout_height defaults to WRAP_CONTENT instead of the
            // exception the base class throws.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }
}
