/*
 * Opens a modal file-management dialog for the selected invoice's attachment directory. The
 * directory is read from vdef17 on the invoice's head VO, and none is generated; an upload in the
 * dialog writes vmemo back to the card through the editor passed on. The same user- and
 * node-based permission mapping as the upload action enables the dialog's controls. The model is
 * kept in this class's own field, and doAction reads it from there.
 */
package nc.ui.pubapp.uif2app.actions;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import nc.bs.pub.filesystem.IFileSystemActionConst;
import nc.desktop.ui.WorkbenchEnvironment;
import nc.ui.pub.beans.UIDialog;
import nc.ui.pub.filesystem.TestFileManageUI;
import nc.ui.uif2.editor.BillForm;
import nc.ui.uif2.model.AbstractUIAppModel;
import nc.vo.pu.m25.entity.InvoiceVO;
import nc.vo.uap.rbac.FuncSubInfo;
import nc.vo.uap.rbac.profile.FunctionPermProfileManager;

public class ViewAtacmtsAction extends FileDocManageAction implements
		IFileSystemActionConst {

	private static final long serialVersionUID = 7709321055117240146L;
	private AbstractUIAppModel model;
	public BillForm editor;

	public BillForm getEditor() {
		return editor;
	}

	public void setEditor(BillForm editor) {
		this.editor = editor;
	}

	public AbstractUIAppModel getModel() {
		return model;
	}

	/**
	 * Only stores the model in this class's field; the parent's setModel is not called and no
	 * listener is registered.
	 */
	@Override
	public void setModel(AbstractUIAppModel model) {
		this.model = model;
	}

	public ViewAtacmtsAction() {
		this.setBtnName("发票查看");
		this.setCode("viewatmsaction");
	}

	/**
	 * The selection must be an InvoiceVO, otherwise the cast throws ClassCastException. A null
	 * selection passes the cast and then fails with a NullPointerException at getParentVO.
	 */
	@Override
	public void doAction(ActionEvent e) throws Exception {
		Object selectedData = this.model.getSelectedData();

		InvoiceVO aggvo = (InvoiceVO) selectedData;
		String rootPath = "";
		Object objrootPath = aggvo.getParentVO().getVdef17();
		// When vdef17 is null, rootPath keeps its empty default instead of a generated directory.
		if (objrootPath != null) {
			rootPath = objrootPath.toString();
		}
		String userCode = WorkbenchEnvironment.getInstance().getLoginUser()
				.getUser_code();
		String funcode = this.model.getContext().getNodeCode();
		this.model.getContext().getPk_group();
		FuncSubInfo funcsubinfo = FunctionPermProfileManager.getInstance()
				.getProfile(userCode).getFuncSubInfo(funcode);
		// Like the upload action, the dialog gets the editor, which its upload writes back to.
		TestFileManageUI ui = new TestFileManageUI(rootPath, editor);
		setActionPermission(ui, funcsubinfo);
		ui.setTreeRootVisible(false);
		UIDialog dlg = new UIDialog(this.model.getContext().getEntranceUI(),
				"传ORC发票");
		dlg.getContentPane().setLayout(new BorderLayout());
		dlg.getContentPane().add(ui, BorderLayout.CENTER);
		dlg.setResizable(true);
		dlg.setSize(600, 400);
		dlg.showModal();
	}

	/**
	 * Applies the same button-code mapping as InvoiceUploadAction, written for TestFileManageUI;
	 * fs_upload again controls both upload and folder creation.
	 */
	private static void setActionPermission(TestFileManageUI fui,
			FuncSubInfo funcsubinfo) {
		fui.setUploadFileEnable(funcsubinfo.isValidButton("fs_upload"));
		fui.setCreateNewFolderEnable(funcsubinfo.isValidButton("fs_upload"));
		fui.setDownloadFileEnable(funcsubinfo.isValidButton("fs_download"));
		fui.setShowFileEnable(funcsubinfo.isValidButton("fs_browse"));
		fui.setDeleteNodeEnable(funcsubinfo.isValidButton("fs_delete"));
		fui.setRenameNodeEnable(funcsubinfo.isValidButton("fs_rename"));
	}

}
