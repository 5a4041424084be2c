/*
 * Gives form-based workbench editors a shared frame. init registers a part listener on the active
 * page, and createPartControl builds a FormToolkit form, scrolled or not, with a FormLayout. The
 * create* helpers then stack labelled inputs below a given control at a fixed left indent and
 * register this class as their modify listener. createButtons adds OK and Cancel at the bottom
 * right. Every edit marks the editor dirty and may call parseValues. OK runs validates, then
 * doSave around the subclass's doSaveInternal, and closes only if the save did not fail. The order
 * is init, createPartControl, the helpers, then addListenersToControls.
 */
package cz.jalmetix.tea.shop.rcp.editor;

import cz.jalmetix.tea.shop.rcp.Colors;
import cz.jalmetix.tea.shop.rcp.CommonMessages;
import cz.jalmetix.tea.shop.rcp.view.Refreshable;
import cz.jalmetix.tea.shop.rcp.widgets.TextDoubleWrapper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.EditorPart;

/**
 * Common methods used by all editors
 */
public abstract class EditorBase extends EditorPart implements ModifyListener {

	private static final Log logger = LogFactory.getLog(EditorBase.class);
	/**
	 * Setting this key with setData on a label excludes it from getWidestLabelWidth; only a
	 * non-null value matters, not what it is.
	 */
	public static final String IGNORE_FOR_WIDTH_CALCULATION = "ignore-for-width-calculation";
	protected FormToolkit kit;
	protected Form form;
	/**
	 * Reported through isDirty; modifyText sets it on the first edit and cancelButtonAction clears
	 * it.
	 */
	protected boolean dirty;
	protected boolean saveExecuted = false;
	/**
	 * doSave resets this at each start and sets it when doSaveInternal throws; okButtonAction
	 * reads it right after doSave to decide whether to close.
	 */
	protected boolean saveFailed;
	protected Composite parent;
	protected Button okButton;
	protected Button cancelButton;
	protected Label separator;
	/**
	 * Left offset in pixels for inputs; indentInputsBasedOnWidestLabel moves only controls whose
	 * offset still equals this exact value, so changing it after controls exist leaves them out.
	 */
	protected int controlIndentDefault = 110;
	/**
	 * When false, modify events and callParse buttons no longer call parseValues, but edits still
	 * mark the editor dirty.
	 */
	protected boolean parseValuesOnControlModified = true;
	/** set to false in methods that dynamically enable/disable/modify controls
	 * to prevent modify events from calling parseValues() */
	protected boolean processModifyEvents = true;

	String viewId;
	/**
	 * Holds OK, Cancel, buttons from createButton and whatever addControl collects; only controls
	 * in it when addListenersToControls runs get the Escape handler.
	 */
	protected List<Control> controls = new ArrayList<>();
	/**
	 * Each action here is disposed in dispose.
	 */
	protected List<IWorkbenchAction> partActions = new ArrayList<>();

	IWorkbenchPage page;
	/**
	 * Tracks whether Shift was held during the last traversal or key release on the OK button.
	 */
	boolean shiftPressed;
	boolean scrollingForm;
	/**
	 * Once set, edits in this control retitle the form as namePrefix + " " + text, e.g. "Product"
	 * and "Green tea" give "Product Green tea"; an unset prefix gives "null Green tea".
	 */
	private Text nameControl;
	private String namePrefix;

	/**
	 * Gets events for every part on the page, so activation and deactivation check identity with
	 * this editor; partClosed does not, so partClosingCallback runs whenever any part on the page
	 * closes.
	 */
	private IPartListener partListener = new IPartListener() {

		public void partActivated(final IWorkbenchPart part) {
			if (EditorBase.this == part) {
				// While this editor is active, Return in the shell triggers OK.
				getParent().getShell().setDefaultButton(okButton);
			}
		}

		public void partBroughtToTop(final IWorkbenchPart part) {}

		public void partClosed(final IWorkbenchPart part) {
			partClosingCallback();
		}

		public void partDeactivated(final IWorkbenchPart part) {
			if (EditorBase.this == part) {
				// Clearing the default button keeps Return in another part from pressing this
				// editor's OK.
				getParent().getShell().setDefaultButton(null);
				getParent().getShell().setDefaultButton(null);
			}
		}

		public void partOpened(final IWorkbenchPart part) {}

	};

	public EditorBase(String viewId) {
		this.viewId = viewId;
	}

	public EditorBase(String viewId, boolean scrollingForm) {
		this.viewId = viewId;
		this.scrollingForm = scrollingForm;
	}

	public void setNameControl(Text nameControl) {
		this.nameControl = nameControl;
	}

	public void setNamePrefix(String namePrefix) {
		this.namePrefix = namePrefix;
	}

	public void refreshFormName() {
		if (nameControl != null)
			form.setText(namePrefix + " " + nameControl.getText());
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		setSite(site);
		setInput(input);
		setTitleToolTip("");
		setContentDescription("");
		// dispose removes the listener from this same page, so init must have run before dispose.
		page = site.getWorkbenchWindow().getActivePage();
		page.addPartListener(partListener);
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void doSaveAs() {}

	@Override
	public void doSave(IProgressMonitor monitor) {
		BusyIndicator.showWhile(getSite().getShell().getDisplay(), new Runnable() {
			@Override
			public void run() {
				saveFailed = false;
				try {
					doSaveInternal();
				} catch (Throwable e) {
					saveFailed = true;
					logger.error(e.getMessage(), e);
					Throwable rootCause = e;
					while (rootCause.getCause() != null)
						rootCause = rootCause.getCause();
					MessageDialog.openError(parent.getShell(), CommonMessages.error, rootCause.getClass().getCanonicalName() + ": "
							+ rootCause.getMessage());
				}
			}
		});

	}

	/**
	 * Subclasses persist their data here; throwing sets saveFailed, which keeps the editor open
	 * when saving came from OK.
	 */
	abstract protected void doSaveInternal();

	@Override
	public void createPartControl(Composite parent) {

		kit = new FormToolkit(Colors.FORM_COLORS);

		this.parent = parent;

		if (scrollingForm)
			form = kit.createScrolledForm(parent).getForm();
		else
			form = kit.createForm(parent);

		// Controls attached to one another get a 5-pixel gap, and the body gets a 10-pixel margin
		// on every side.
		FormLayout layout = new FormLayout();
		layout.spacing = 5;
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		form.getBody().setLayout(layout);

	}

	Composite getParent() {
		return parent;
	}

	/**
	 * OK reacts to mouse-up, to a Return traversal and to release of CR, LF or keypad Enter;
	 * Cancel reacts to mouse-up and to a Return traversal.
	 */
	public void createButtons() {

		okButton = kit.createButton(form.getBody(), Messages.EditorBase_btn_ok, SWT.PUSH);

		okButton.addTraverseListener(new TraverseListener() {

			@Override
			public void keyTraversed(final TraverseEvent e) {
				if ((e.stateMask & SWT.SHIFT) != 0)
					shiftPressed = true;
				else
					shiftPressed = false;
				if (e.detail == SWT.TRAVERSE_RETURN) {
					okButtonAction();
				}
			}

		});

		okButton.addKeyListener(new KeyListener() {

			public void keyPressed(final KeyEvent e) {}

			public void keyReleased(final KeyEvent e) {
				if ((e.stateMask & SWT.SHIFT) != 0)
					shiftPressed = true;
				else
					shiftPressed = false;
				if (e.keyCode == SWT.CR || e.keyCode == SWT.LF || e.keyCode == SWT.KEYPAD_CR) {
					okButtonAction();
				}
			}

		});

		okButton.addMouseListener(new MouseListener() {

			@Override
			public void mouseDoubleClick(final MouseEvent e) {}

			@Override
			public void mouseDown(final MouseEvent e) {}

			@Override
			public void mouseUp(final MouseEvent e) {
				okButtonAction();
			}

		});

		cancelButton = kit.createButton(form.getBody(), Messages.EditorBase_btn_cancel, SWT.PUSH);

		cancelButton.addMouseListener(new MouseListener() {

			@Override
			public void mouseDoubleClick(final MouseEvent e) {}

			@Override
			public void mouseDown(final MouseEvent e) {}

			@Override
			public void mouseUp(final MouseEvent e) {
				cancelButtonAction();
			}

		});

		cancelButton.addTraverseListener(new TraverseListener() {

			@Override
			public void keyTraversed(final TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					cancelButtonAction();
				}

			}

		});

		// Listing both buttons lets addListenersToControls give them the Escape handler.
		controls.add(okButton);
		controls.add(cancelButton);

		separator = kit.createSeparator(form.getBody(), SWT.HORIZONTAL);

		layOutButtons();

	}

	/**
	 * Cancel sits 20 pixels from the right and bottom, and OK sits 10 pixels left of it on the
	 * same line, both 80 pixels wide. The separator spans the full width and ends 15 pixels above
	 * Cancel's top edge.
	 */
	private void layOutButtons() {
		final FormData separatorData = new FormData();
		separatorData.bottom = new FormAttachment(cancelButton, -15);
		separatorData.left = new FormAttachment(0);
		separatorData.right = new FormAttachment(100);
		separator.setLayoutData(separatorData);

		final FormData okData = new FormData();
		okData.right = new FormAttachment(cancelButton, -10);
		okData.bottom = new FormAttachment(100, -20);
		okData.width = 80;
		okButton.setLayoutData(okData);

		final FormData cancelData = new FormData();
		cancelData.right = new FormAttachment(100, -20);
		cancelData.bottom = new FormAttachment(100, -20);
		cancelData.width = 80;
		cancelButton.setLayoutData(cancelData);
	}

	protected Text createTextWithLabel(Composite composite, String labelText, String value, Control above) {
		return createTextWithLabel(composite, labelText, value, above, true);
	}

	protected Text createTextWithLabel(Composite composite, String labelText, String value, Control above, boolean addListener) {
		return createTextLabel(composite, labelText, value, 0, above, addListener);
	}

	/**
	 * The label and input share the same anchor, so they share a row: the label starts at the left
	 * edge, and the input spans from controlIndentDefault to the right edge. A null anchor puts
	 * both at the top of the composite. The style is OR-ed with SWT.BORDER.
	 */
	protected Text createTextLabel(final Composite composite, final String labelText, final String value, int style,
			final Control above, boolean addListener) {
		createLabel(composite, labelText, above);
		final Text text = kit.createText(composite, value, SWT.BORDER | style);
		if (addListener)
			text.addModifyListener(this);
		// Return in this field moves focus to the shell's default button.
		fixDefaultButton(text);

		final FormData textData = new FormData();
		if (above == null)
			textData.top = new FormAttachment(0);
		else
			textData.top = new FormAttachment(above);
		textData.left = new FormAttachment(0, controlIndentDefault);
		textData.right = new FormAttachment(100);
		text.setLayoutData(textData);
		return text;
	}

	protected Combo createComboBoxWithLabel(Composite composite, String labelText, String[] comboValues, int defaultIndex,
			Control above, boolean addListener) {

		createLabel(composite, labelText, above);
		final Combo combo = new Combo(composite, SWT.FLAT | SWT.READ_ONLY | SWT.DROP_DOWN);
		// keep the mouse wheel from changing the selection
		combo.addListener(SWT.MouseWheel, new Listener() {

			@Override
			public void handleEvent(Event event) {
				event.doit = false;
			}
		});
		// Items and the initial selection are set before this class is added as a listener, so
		// that selection is not reported through modifyText.
		combo.setItems(comboValues);
		combo.select(defaultIndex);
		// The combo is built directly rather than by the toolkit, so adapt applies the toolkit's
		// colours.
		kit.adapt(combo);
		if (addListener)
			combo.addModifyListener(this);
		fixDefaultButton(combo);

		final FormData comboData = new FormData();
		if (above == null)
			comboData.top = new FormAttachment(0);
		else
			comboData.top = new FormAttachment(above);
		comboData.left = new FormAttachment(0, controlIndentDefault);
		comboData.right = new FormAttachment(100);
		combo.setLayoutData(comboData);
		return combo;
	}

	/**
	 * layout() runs first so label sizes are computed; widths include the ": " suffix, and a
	 * composite with no counted labels gives 0.
	 */
	protected static int getWidestLabelWidth(Composite composite) {
		composite.layout();
		int maxWidth = 0;
		for (Control child : composite.getChildren()) {
			if (child instanceof Label && child.getData(IGNORE_FOR_WIDTH_CALCULATION) == null) {
				Label label = (Label) child;
				int width = label.getSize().x;
				if (width > maxWidth)
					maxWidth = width;
			}
		}
		return maxWidth;
	}

	/**
	 * Only direct Text, Combo and Button children still at the default indent are moved; custom
	 * attachments stay. Each such child must carry FormData. With labels 70 and 95 pixels wide,
	 * inputs at 110 move to 95.
	 */
	protected void indentInputsBasedOnWidestLabel(Composite composite) {
		int maxWidth = getWidestLabelWidth(composite);
		for (Control child : composite.getChildren()) {
			if (child instanceof Text || child instanceof Combo || child instanceof Button) {
				FormData fd = (FormData) child.getLayoutData();
				if (fd.left != null && fd.left.offset == controlIndentDefault) {
					FormAttachment a = new FormAttachment(0, maxWidth);
					fd.left = a;
				}
			}
		}
	}

	/**
	 * On Return, focus moves to the shell's default button if there is one, which is OK while this
	 * editor is active.
	 */
	protected void fixDefaultButton(Control control) {
		control.addTraverseListener(new TraverseListener() {

			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					Button defaultButton = getSite().getShell().getDefaultButton();
					if (defaultButton != null)
						defaultButton.setFocus();
				}

			}
		});
	}

	protected Label createLabel(Composite parent, String value, Control above) {
		return createLabel(parent, value, above, 0);
	}

	/**
	 * ": " is appended, so "Name" shows "Name: "; the 2-pixel top offset lines the label up with
	 * the input on its row.
	 */
	protected Label createLabel(Composite parent, String value, Control above, int style) {
		// + ":" is used for human-readable formatting
		final Label label = kit.createLabel(parent, value + ": ", style);
		final FormData labelData = new FormData();
		if (above == null)
			labelData.top = new FormAttachment(0, 2);
		else
			labelData.top = new FormAttachment(above, 2);
		label.setLayoutData(labelData);
		return label;
	}

	/**
	 * The initial text is df.format(value), e.g. pattern "0.00" with 3.5 gives "3.50"; the wrapper
	 * keeps the field and format together.
	 */
	protected TextDoubleWrapper createTextDoubleWithLabel(Composite composite, String labelText, DecimalFormat df, double value,
			Control above) {
		final Text text = createTextWithLabel(composite, labelText, df.format(value), above);
		text.addModifyListener(this);
		return new TextDoubleWrapper(text, df);
	}

	public Button createButton(final Composite composite, final String value) {
		return createButton(composite, value, SWT.FLAT, false);
	}

	/**
	 * The style is OR-ed with SWT.FLAT, and the button joins controls for the Escape handler. With
	 * callParse, a click calls parseValues, subject to the flag, without marking the editor dirty.
	 */
	public Button createButton(final Composite composite, final String value, int style, boolean callParse) {
		final Button button = kit.createButton(composite, value, SWT.FLAT | style);
		controls.add(button);
		if (callParse) {
			button.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(final SelectionEvent e) {
					if (parseValuesOnControlModified)
						parseValues();
				}

			});
		}
		return button;
	}

	/**
	 * Same geometry as the text and combo helpers: below the given control, from the default
	 * indent to the right edge.
	 */
	protected FormData createFormData(Control above) {
		final FormData formData = new FormData();
		formData.top = new FormAttachment(above);
		formData.left = new FormAttachment(0, controlIndentDefault);
		formData.right = new FormAttachment(100);
		return formData;
	}

	protected FormData createFormData(Control above, FormAttachment right) {
		final FormData formData = new FormData();
		formData.top = new FormAttachment(above);
		formData.left = new FormAttachment(0, controlIndentDefault);
		formData.right = right;
		return formData;
	}

	protected FormData createFormData(Control above, FormAttachment left, FormAttachment right) {
		final FormData formData = new FormData();
		formData.top = new FormAttachment(above);
		formData.left = left;
		formData.right = right;
		return formData;
	}

	/**
	 * right is cleared so the fixed width governs instead of stretching to the edge.
	 */
	protected FormData createFormData(Control above, int width) {
		final FormData formData = new FormData();
		formData.top = new FormAttachment(above);
		formData.left = new FormAttachment(0, controlIndentDefault);
		formData.right = null;
		formData.width = width;
		return formData;
	}

	/**
	 * layoutData must be a FormData; clearing right lets the width take effect.
	 */
	protected static void setFormDataWidth(Object layoutData, int width) {
		FormData formData = (FormData) layoutData;
		formData.right = null;
		formData.width = width;
	}

	void okButtonAction() {
		// Saves and closes only when OK is enabled and validates() passes; a failed save keeps
		// the editor open.
		if (okButton.isEnabled() && validates()) {
			doSave(null);
			if (!saveFailed)
				close();
		}
	}

	public void setOkButtonEnabled(boolean enabled) {
		okButton.setEnabled(enabled);
	}

	/**
	 * Hook checked by okButtonAction before saving; by default everything passes.
	 */
	public boolean validates() {
		return true;
	}

	void cancelButtonAction() {
		// Clearing dirty first keeps closeEditor from asking whether to save the discarded edits.
		dirty = false;
		close();
	}

	/**
	 * Ignored while processModifyEvents is false. Passing null marks the editor dirty and fires
	 * PROP_DIRTY without retitling or parsing, which lets code mark the editor dirty directly.
	 * Firing PROP_DIRTY makes the workbench refresh its dirty state.
	 */
	@Override
	public void modifyText(ModifyEvent e) {
		if (!processModifyEvents)
			return;
		if (!dirty)
			dirty = true;
		if (e != null) {
			if (e.getSource() == nameControl)
				refreshFormName();
			if (parseValuesOnControlModified)
				parseValues();
		}
		firePropertyChange(EditorPart.PROP_DIRTY);
	}

	/**
	 * Hook for reading input controls into the model; its result is not used by any caller in this
	 * class.
	 */
	protected boolean parseValues() {
		return true;
	}

	public void close() {
		final IWorkbenchPage page = getSite().getPage();
		if (page != null) {
			// With save set to true, the workbench asks whether to save if the editor is dirty,
			// including when it is closed by Escape.
			page.closeEditor(this, true);
		}
	}

	/**
	 * Hook run from the part listener on every part close on the page.
	 */
	protected void partClosingCallback() {}

	@Override
	public void dispose() {
		kit.dispose();
		kit = null;
		parent.dispose();
		parent = null;
		form.dispose();
		form = null;
		page.removePartListener(partListener);
		partListener = null;
		for (IWorkbenchAction action : partActions) {
			action.dispose();
		}
		super.dispose();

	}

	/**
	 * Refreshes every open view whose id matches the constructor's viewId; getView(false) skips
	 * views not yet created, and views that are not Refreshable are left alone.
	 */
	protected void refreshView() {
		final IViewReference[] vr = getSite().getPage().getViewReferences();
		for (int i = 0; i < vr.length; i++) {
			if (vr[i].getId().equals(viewId)) {
				IViewPart view = vr[i].getView(false);
				if (view instanceof Refreshable)
					((Refreshable) view).refresh();
			}
		}
	}

	/**
	 * Same as refreshView() but for a view id given by the caller.
	 */
	void refreshView(String viewId) {
		final IViewReference[] vr = getSite().getPage().getViewReferences();
		for (int i = 0; i < vr.length; i++) {
			if (vr[i].getId().equals(viewId)) {
				IViewPart view = vr[i].getView(false);
				if (view instanceof Refreshable) {
					Refreshable refreshable = (Refreshable) view;
					refreshable.refresh();
				}
			}
		}
	}

	/**
	 * Pressing Escape on any listed control closes the editor through close, so call this only
	 * after every control has been registered.
	 */
	protected void addListenersToControls() {
		final KeyListener keyListener = new KeyListener() {

			public void keyPressed(final KeyEvent event) {
				if (event.keyCode == SWT.ESC) {
					close();
				}
			}

			public void keyReleased(final KeyEvent event) {}

		};
		for (Control c : controls) {
			c.addKeyListener(keyListener);
		}
	}

	/**
	 * recursively search {@link Composite} for controls and add them to list
	 * 
	 * @param control
	 */
	void addControl(Control control) {
		// Adds a composite itself and then each descendant, depth first; a control passed twice is
		// listed twice and gets two Escape listeners.
		if (control instanceof Composite) {
			Composite c = (Composite) control;
			this.controls.add(c);

			for (Control innerc : c.getChildren())
				addControl(innerc);
		} else {
			this.controls.add(control);
		}
	}

	/**
	 * The child ERROR status carries the full printed stack trace as its message and the parent
	 * carries the throwable's own message. The MultiStatus takes on its child's ERROR severity,
	 * although it is created with OK.
	 */
	public static IStatus createStatus(final Throwable throwable) {
		final IStatus[] his = new IStatus[1];
		his[0] = new Status(IStatus.ERROR, "dummy", IStatus.ERROR, assembleStackTrace(throwable), throwable);
		return new MultiStatus("dummy", IStatus.OK, his, throwable.getMessage(), null);
	}

	/**
	 * A single ERROR status with no exception attached.
	 */
	public static IStatus createStatus(final String message) {
		return new Status(IStatus.ERROR, "dummy", IStatus.ERROR, message, null);
	}

	/**
	 * printStackTrace writes the trace together with every cause, so the text shows the whole
	 * chain.
	 */
	private static String assembleStackTrace(Throwable throwable) {
		final StringWriter sw = new StringWriter();
		throwable.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

}
