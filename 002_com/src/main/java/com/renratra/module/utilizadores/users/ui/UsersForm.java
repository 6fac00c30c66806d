/*
 * Edits one user's fields, which live in the stash. The form lays them out, moves values between
 * them and an EvoUsrUserData, and remembers which user it holds. fill sets current to the given
 * bean. save writes back into that user, or into a new one after clear, then replaces current with
 * a bean over the written user. Storing the user is left to the caller.
 */
package com.renratra.module.utilizadores.users.ui;

import com.renratra.module.utilizadores.data.EvoUsrUserData;
import com.renratra.module.utilizadores.users.UserConstants;
import com.renratra.module.utilizadores.users.beans.EvoUserBean;
import com.renratra.module.utilizadores.users.logic.UsersLogic;
import com.renratra.swing.panel.EvoControllablePanel;
import com.renratra.utils.data.MappableObject;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/**
 * The "Dados" tab: the fields of one user, held by the stash.
 */
public class UsersForm extends EvoControllablePanel<EvoUserBean> {

	private static final long serialVersionUID = 1L;

	private final UsersViewStash stash;
	/**
	 * The user shown, null for a new one.
	 */
	private EvoUserBean current = null;

	public UsersForm(UsersViewStash stash) {
		super();
		this.stash = stash;
		// Two columns: labels in the first, fields in the second, which fills and grows.
		setLayout(new MigLayout("wrap 2", "[][fill, grow]", ""));
	}

	/**
	 * The stash makes its fields after this form, so they are laid out on first show.
	 */
	@Override
	public void addNotify() {
		// The check stops a second addNotify, as when the form is removed and added again, from
		// adding the fields twice. The children are added before super.addNotify so they are
		// realized together with the form.
		if (getComponentCount() == 0) {
			add(stash.getTextLogin().getLabel());
			add(stash.getTextLogin().getTextField());
			add(stash.getTextPassword().getLabel());
			add(stash.getTextPassword().getTextField());
			add(stash.getTextNome().getLabel());
			add(stash.getTextNome().getTextField());
			add(stash.getLabelEmail());
			add(stash.getTextEmail());
			add(stash.getLabelTelemovel());
			add(stash.getTextTelemovel());
			add(stash.getLabelTelefone());
			add(stash.getTextTelefone());
			add(new JLabel("Nível"));
			add(stash.getComboLevel());
			// "skip" leaves the label column empty, so the tick box sits in the second column
			// under the fields.
			add(stash.getCheckActivo(), "skip");
		}
		super.addNotify();
	}

	@Override
	public void clear() {
		current = null;
		stash.getTextLogin().clear();
		stash.getTextPassword().clear();
		stash.getTextNome().clear();
		stash.getTextEmail().clear();
		stash.getTextTelemovel().clear();
		stash.getTextTelefone().clear();
		// A cleared form starts with the user active and at level 2, the plain user, matching the
		// table defaults.
		stash.getCheckActivo().setSelected(true);
		stash.getComboLevel().setSelectedItem(UserConstants.levelUser);
	}

	/**
	 * The password field shows the stored hash; save keeps it while it is not changed.
	 */
	@Override
	public void fill(EvoUserBean bean) {
		current = bean;
		// bean must not be null here.
		EvoUsrUserData user = bean.getUser();
		stash.getTextLogin().fill(user.getLogin());
		stash.getTextPassword().fill(user.getPassword());
		stash.getTextNome().fill(user.getName());
		stash.getTextEmail().fill(user.getEmail());
		stash.getTextTelemovel().fill(user.getTelemovel());
		stash.getTextTelefone().fill(user.getTelefone());
		stash.getCheckActivo().setSelected(Boolean.TRUE.equals(user.getActive()));
		// A level that none of the items has leaves the combo on its previous choice.
		for (int i = 0; i < stash.getComboLevel().getItemCount(); i++) {
			if (((MappableObject<?>) stash.getComboLevel().getItemAt(i)).getID().equals(user.getUser_level())) {
				stash.getComboLevel().setSelectedIndex(i);
			}
		}
	}

	/**
	 * Puts the fields into the user shown (a new user after clear); a changed password is stored
	 * hashed. The caller stores the user.
	 */
	@Override
	public EvoUserBean save() {
		EvoUsrUserData user = current == null ? new EvoUsrUserData() : current.getUser();
		String password = stash.getTextPassword().save();
		try {
			// A password field still holding the stored hash keeps it unchanged; any other text is
			// hashed. Since current then wraps the saved user, a second save without an edit
			// compares equal and keeps the hash.
			if (!password.equals(user.getPassword())) {
				user.setPassword(UsersLogic.hashPassword(password));
			}
		} catch (Exception e) {
			// save declares no checked exceptions, so a hashing failure is rethrown unchecked.
			throw new RuntimeException(e);
		}
		user.setLogin(stash.getTextLogin().save());
		user.setName(stash.getTextNome().save());
		user.setEmail(stash.getTextEmail().save());
		user.setTelemovel(stash.getTextTelemovel().save());
		user.setTelefone(stash.getTextTelefone().save());
		user.setActive(stash.getCheckActivo().isSelected());
		user.setUser_level(((MappableObject<?>) stash.getComboLevel().getSelectedItem()).getID());
		// Keeping a bean over this user means the next save edits the same user rather than
		// creating another.
		current = new EvoUserBean(user);
		return current;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		stash.getTextLogin().setEnabled(enabled);
		stash.getTextPassword().setEnabled(enabled);
		stash.getTextNome().setEnabled(enabled);
		stash.getTextEmail().setEnabled(enabled);
		stash.getTextTelemovel().setEnabled(enabled);
		stash.getTextTelefone().setEnabled(enabled);
		stash.getCheckActivo().setEnabled(enabled);
		stash.getComboLevel().setEnabled(enabled);
	}
}
