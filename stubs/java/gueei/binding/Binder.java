// Stands in for gueei android-binding's Binder (not on Maven Central): inflates a layout, keeping
// each view's binding: attributes (namespace http://www.gueei.com/android-binding/), and binds them
// to the view model's public fields. An attribute names a field ("email"), or a converter class by
// its full name with fields as arguments ("a.b.RecordConverter(recordCount)"). Served: onClick (a
// Command), text (two-way on an EditText), visibility (Boolean: VISIBLE or GONE, Integer: as
// given), and the attributes of an IBindableView.
package gueei.binding;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class Binder {

	private static final String NAMESPACE = "http://www.gueei.com/android-binding";
	private static final String[] VIEW_PACKAGES = { "android.widget.", "android.webkit.", "android.view." };

	/** The binding: attributes of the views inflated and not bound yet. */
	private static final Map<View, Map<String, String>> pendingBindings = new WeakHashMap<View, Map<String, String>>();

	public static void init(Application application) {
		// nothing to set up: the attributes are read as each layout is inflated
	}

	public static void setAndBindContentView(Activity activity, int layoutId, Object viewModel) {
		activity.setContentView(bindView(activity, inflateView(activity, layoutId, null, false), viewModel));
	}

	public static View inflateView(Context context, int layoutId, ViewGroup parent, boolean attachToRoot) {
		final LayoutInflater inflater = LayoutInflater.from(context).cloneInContext(context);
		inflater.setFactory2(new LayoutInflater.Factory2() {
			public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
				return createBoundView(inflater, name, context, attrs);
			}

			public View onCreateView(String name, Context context, AttributeSet attrs) {
				return createBoundView(inflater, name, context, attrs);
			}
		});
		return inflater.inflate(layoutId, parent, attachToRoot);
	}

	public static View bindView(Context context, View view, Object viewModel) {
		Map<String, String> attributes;
		synchronized (pendingBindings) {
			attributes = pendingBindings.remove(view);
		}
		if (attributes != null) {
			for (Map.Entry<String, String> attribute : attributes.entrySet()) {
				bindAttribute(context, view, attribute.getKey(), attribute.getValue().trim(), viewModel);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				bindView(context, group.getChildAt(i), viewModel);
			}
		}
		return view;
	}

	/**
	 * Creates the view of an element that has binding: attributes, as the inflater would, and keeps
	 * the attributes; other elements are left to the inflater (null).
	 */
	private static View createBoundView(LayoutInflater inflater, String name, Context context, AttributeSet attrs) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			String namespace = attrs.getAttributeNamespace(i);
			if (namespace != null && namespace.startsWith(NAMESPACE)) {
				attributes.put(attrs.getAttributeName(i), attrs.getAttributeValue(i));
			}
		}
		if (attributes.isEmpty()) {
			return null;
		}
		View view = null;
		try {
			if (name.indexOf('.') >= 0) {
				view = inflater.createView(context, name, null, attrs);
			}
			for (int i = 0; view == null && i < VIEW_PACKAGES.length; i++) {
				try {
					view = inflater.createView(context, name, VIEW_PACKAGES[i], attrs);
				} catch (ClassNotFoundException e) {
					// try the next package
				}
			}
		} catch (ClassNotFoundException e) {
			throw new InflateException("no view class " + name, e);
		}
		if (view == null) {
			throw new InflateException("no view class " + name);
		}
		synchronized (pendingBindings) {
			pendingBindings.put(view, attributes);
		}
		return view;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void bindAttribute(final Context context, View view, String attribute, final String expression,
			final Object viewModel) {
		if (attribute.equals("onClick")) {
			// the command is read when the view is clicked, so one created later is found too
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Command command = (Command) resolve(context, expression, viewModel);
					if (command != null) {
						command.Invoke(v);
					}
				}
			});
			return;
		}
		final IObservable source = (IObservable) resolve(context, expression, viewModel);
		final ViewAttribute target = createViewAttribute(view, attribute);
		if (target == null) {
			throw new InflateException("binding:" + attribute + " is not served for " + view.getClass().getName());
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		final Runnable update = new Runnable() {
			public void run() {
				target.set(source.get());
			}
		};
		source.subscribe(new Observer() {
			public void onPropertyChanged(IObservable<?> prop, Collection<Object> initiators) {
				if (Looper.myLooper() == Looper.getMainLooper()) {
					update.run();
				} else {
					handler.post(update);
				}
			}
		});
		update.run();
		if (source instanceof DependentObservable) {
			return;
		}
		// the user's input goes back to the model
		if (attribute.equals("text") && view instanceof EditText && source.getType().isAssignableFrom(String.class)) {
			((EditText) view).addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					if (!s.toString().equals(String.valueOf(source.get()))) {
						source.set(s.toString());
					}
				}
			});
		}
	}

	private static ViewAttribute<?, ?> createViewAttribute(View view, String attribute) {
		if (view instanceof IBindableView) {
			ViewAttribute<?, ?> own = ((IBindableView<?>) view).createViewAttribute(attribute);
			if (own != null) {
				return own;
			}
		}
		if (attribute.equals("text") && view instanceof TextView) {
			return new ViewAttribute<TextView, CharSequence>(CharSequence.class, (TextView) view, attribute) {
				protected void doSetAttributeValue(Object newValue) {
					CharSequence text = newValue instanceof CharSequence ? (CharSequence) newValue
							: newValue == null ? "" : newValue.toString();
					if (!text.toString().equals(getView().getText().toString())) {
						getView().setText(text);
					}
				}

				public CharSequence get() {
					return getView().getText();
				}
			};
		}
		if (attribute.equals("visibility")) {
			return new ViewAttribute<View, Object>(Object.class, view, attribute) {
				protected void doSetAttributeValue(Object newValue) {
					if (newValue instanceof Integer) {
						getView().setVisibility((Integer) newValue);
					} else {
						getView().setVisibility(Boolean.TRUE.equals(newValue) ? View.VISIBLE : View.GONE);
					}
				}

				public Object get() {
					return getView().getVisibility();
				}
			};
		}
		return null;
	}

	/** A public field of the view model, or a converter made over the observables named in brackets. */
	private static Object resolve(Context context, String expression, Object viewModel) {
		int open = expression.indexOf('(');
		try {
			if (open < 0) {
				return viewModel.getClass().getField(expression).get(viewModel);
			}
			List<IObservable<?>> arguments = new ArrayList<IObservable<?>>();
			int depth = 0;
			int start = open + 1;
			int close = expression.lastIndexOf(')');
			for (int i = start; i < close; i++) {
				char c = expression.charAt(i);
				if (c == '(') {
					depth++;
				} else if (c == ')') {
					depth--;
				} else if (c == ',' && depth == 0) {
					arguments.add((IObservable<?>) resolve(context, expression.substring(start, i).trim(), viewModel));
					start = i + 1;
				}
			}
			if (expression.substring(start, close).trim().length() > 0) {
				arguments.add((IObservable<?>) resolve(context, expression.substring(start, close).trim(), viewModel));
			}
			Converter<?> converter = (Converter<?>) Class.forName(expression.substring(0, open).trim())
					.getConstructor(IObservable[].class)
					.newInstance((Object) arguments.toArray(new IObservable<?>[arguments.size()]));
			converter.setContext(context);
			return converter;
		} catch (Exception e) {
			throw new IllegalArgumentException("can't bind \"" + expression + "\" on " + viewModel.getClass().getName(), e);
		}
	}
}
