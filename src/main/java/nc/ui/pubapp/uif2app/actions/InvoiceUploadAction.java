/*
 * Adds an attachment button to a bill card that opens a modal file-management dialog. The dialog
 * is rooted at a per-bill directory name kept in the header field vdef17. When that field is
 * empty, doAction generates a random UUID and writes it back into the card header, so a later
 * click on the same card finds the value and reuses it. The dialog's upload, new-folder, download,
 * view, delete and rename controls are switched on or off from the logged-in user's permission
 * profile for the current node. setModel must run before the action is used, because it both
 * stores the model and registers this action as a listener on it.
 */
package nc.ui.pubapp.uif2app.actions;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Map;
import java.util.UUID;

import nc.bs.pub.filesystem.IFileSystemActionConst;
import nc.bs.uif2.BusinessExceptionAdapter;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.md.MDBaseQueryFacade;
import nc.md.data.access.NCObject;
import nc.md.model.IBean;
import nc.md.model.IBusinessEntity;
import nc.md.model.MetaDataException;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.bill.BillCardPanel;
import nc.ui.pub.filesystem.ThFileManageUI;
import nc.ui.uif2.NCAction;
import nc.ui.uif2.UIState;
import nc.ui.uif2.actions.ActionInitializer;
import nc.ui.uif2.editor.BillForm;
import nc.ui.uif2.model.AbstractUIAppModel;
import nc.vo.bd.meta.IBDObject;
import nc.vo.bd.meta.NCObject2BDObjectAdapter;
import nc.vo.ml.NCLangRes4VoTransl;
import nc.vo.pubapp.pattern.model.entity.bill.AbstractBill;
import nc.vo.uap.rbac.FuncSubInfo;
import nc.vo.uap.rbac.profile.FunctionPermProfileManager;

/**
 * 点击添加发票，为vdef17设置发票上传的随机目录
 */
public class InvoiceUploadAction extends NCAction implements IFileSystemActionConst {

	private static final long serialVersionUID = 4674049033047277460L;

	/**
	 * Supplies the selected bill, the node context (node code, entrance window) and the UI state;
	 * it is only assigned through setModel.
	 */
	private AbstractUIAppModel model;

	/**
	 * Must be set before doAction, which reads its card panel and passes it to the dialog; a null
	 * editor fails with a NullPointerException there.
	 */
	public BillForm editor;

	public BillForm getEditor() {
		return editor;
	}

	public void setEditor(BillForm editor) {
		this.editor = editor;
	}

	public InvoiceUploadAction() {
		ActionInitializer.initializeAction(this, "File");
		this.setBtnName("添加发票");
		this.setCode("invoiceUploadAction");
		
	}

	/**
	 * Returns null for null or String input, and also when the metadata has no bean for the class.
	 * For an AbstractBill the bean is looked up by the class of its head VO, otherwise by the
	 * object's own class. The object is then wrapped with the entity's field mapping for
	 * IBDObject. MetaDataException is rethrown unchecked as BusinessExceptionAdapter, and a bean
	 * that is not an IBusinessEntity fails the cast.
	 */
	public IBDObject createBDObject(Object obj) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof String) {
			return null;
		}
		try {
			String className = null;
			if (obj instanceof AbstractBill) {
				className = ((AbstractBill) obj).getParentVO().getClass().getName();
			} else {
				className = obj.getClass().getName();
			}
			IBean bean = MDBaseQueryFacade.getInstance().getBeanByFullClassName(className);
			if (bean == null) {
				return null;
			}
			Map<String, String> name_path_map = ((IBusinessEntity) bean).getBizInterfaceMapInfo(IBDObject.class.getName());
			return new NCObject2BDObjectAdapter(NCObject.newInstance(obj), name_path_map);
		} catch (MetaDataException ex) {
			throw new BusinessExceptionAdapter(ex);
		}

	}

	@Override
	public void doAction(ActionEvent e) throws Exception {
		Object selectedData = this.model.getSelectedData();
		final BillCardPanel cpanel = editor.getBillCardPanel();
		// The card template must contain a vdef17 head item, and its value must be a String or
		// null. Only null triggers generation; any non-null value is used unchanged as the root.
		String vdef17 = (String) cpanel.getHeadItem("vdef17").getValueObject();
		String rootPath = null;
		if (vdef17 != null) {
			rootPath = vdef17;
		} else {
			// 生成随机目录并写回vdef17
			rootPath = UUID.randomUUID().toString();
			cpanel.setHeadItem("vdef17", rootPath);
		}

		this.createBDObject(selectedData);
		String userCode = WorkbenchEnvironment.getInstance().getLoginUser().getUser_code();
		String funcode = this.model.getContext().getNodeCode();
		this.model.getContext().getPk_group();
		// The permission profile is looked up by the login user code and then narrowed to the
		// current node's code.
		FuncSubInfo funcsubinfo = FunctionPermProfileManager.getInstance().getProfile(userCode).getFuncSubInfo(funcode);
		ThFileManageUI ui = new ThFileManageUI(rootPath,editor);
		setActionPermission(ui, funcsubinfo);
		ui.setTreeRootVisible(false);
		// The dialog is owned by the node's entrance window, so it stays over that window while it
		// is open.
		UIDialog dlg = new UIDialog(this.model.getContext().getEntranceUI(), NCLangRes4VoTransl.getNCLangRes().getStrByID("pubapp_0", "0pubapp-0129"));
		dlg.getContentPane().setLayout(new BorderLayout());
		dlg.getContentPane().add(ui, BorderLayout.CENTER);
		dlg.setResizable(true);
		dlg.setSize(600, 400);
		// showModal blocks here until the user closes the dialog.
		dlg.showModal();

	}

	public AbstractUIAppModel getModel() {
		return this.model;
	}

	/**
	 * Passing null fails on the listener registration; each call adds this action as a listener
	 * again.
	 */
	public void setModel(AbstractUIAppModel model) {
		this.model = model;
		this.model.addAppEventListener(this);
	}

	@Override
	protected boolean isActionEnable() {
		boolean ret = (this.model.getSelectedData() != null) && (this.model.getUiState() != UIState.EDIT) && (this.model.getUiState() != UIState.ADD);
		return true;
	}

	/**
	 * Both upload and folder creation depend on the fs_upload button, so a user allowed to upload
	 * can also create folders. The codes must match the button codes in the node's permission
	 * setup.
	 */
	private static void setActionPermission(ThFileManageUI fui, FuncSubInfo funcsubinfo) {
		fui.setUploadFileEnable(funcsubinfo.isValidButton("fs_upload"));
		fui.setCreateNewFolderEnable(funcsubinfo.isValidButton("fs_upload"));
		fui.setDownloadFileEnable(funcsubinfo.isValidButton("fs_download"));
		fui.setShowFileEnable(funcsubinfo.isValidButton("fs_browse"));
		fui.setDeleteNodeEnable(funcsubinfo.isValidButton("fs_delete"));
		fui.setRenameNodeEnable(funcsubinfo.isValidButton("fs_rename"));
	}
}
