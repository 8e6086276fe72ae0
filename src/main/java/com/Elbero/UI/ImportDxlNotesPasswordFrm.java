/*
 * Shows a small window that asks for a Notes ID password, keeps it once OK is pressed with a
 * non-empty entry, and ends the whole program on Cancel or window close. On OK and Cancel the
 * shared continueThread flag is flipped and the window hidden, so other code that set the flag can
 * see it change and then read the password through getNotesIdPassword.
 */
package com.Elbero.UI;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class ImportDxlNotesPasswordFrm extends JFrame implements
		ActionListener{
	
	//for getting password of notes ID
	private JLabel lblPassword;
	private JPasswordField tfPassword;
	private JButton btnOK;
	private JButton btnExit;
	/**
	 * Starts empty, so the getter returns an empty string until OK succeeds.
	 */
	private String NotesIdPassword="";
	private Boolean continueThread;
	private Boolean showDiagFlag = false;
	
	
	public Boolean getContinueThread() {
		return continueThread;
	}

	public void setContinueThread(Boolean continueThread) {
		this.continueThread = continueThread;
	}

	public ImportDxlNotesPasswordFrm(){
		
		JPanel northPanel=new JPanel();
		lblPassword=new JLabel("NotesId Password:");
		tfPassword=new JPasswordField(12);
		tfPassword.requestDefaultFocus();
		northPanel.add(lblPassword);
		northPanel.add(tfPassword);
		
		JPanel southPanel=new JPanel();
		btnOK=new JButton("Ok");
		btnOK.addActionListener(this);
		btnExit=new JButton("Cancle");
		btnExit.addActionListener(this);
		
		southPanel.add(btnOK);
		southPanel.add(btnExit);
		
		this.add(northPanel,BorderLayout.NORTH);
		this.add(southPanel,BorderLayout.SOUTH);
		this.setLocation(400, 300);
		this.setSize(360,110);
		this.setTitle("NotesIDPassWord");
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The window is visible as soon as it is constructed.
		this.setVisible(true);
		
	}
	
	public String getNotesIdPassword() {
		return NotesIdPassword;
	}

	public void setNotesIdPassword(String notesIdPassword) {
		NotesIdPassword = notesIdPassword;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Action commands default to the button labels, so these strings must match the labels
		// exactly, or clicks do nothing.
		if(e.getActionCommand().equals("Ok")){
			okClick();
		}else if(e.getActionCommand().equals("Cancle")){
			cancelClick();
		}
	}
	
	private void okClick(){
		
		this.NotesIdPassword = tfPassword.getText();
		if (this.NotesIdPassword.length()==0) {
			tfPassword.setFocusable(false);
			JOptionPane.showMessageDialog(this, "you must input notes ID password!", "Warning", JOptionPane.WARNING_MESSAGE);
			tfPassword.setFocusable(true);
		}else{
			System.out.println(":OK");
			// The flag is negated, not assigned, so it must be set before any click; true becomes
			// false.
			continueThread = !continueThread;
			this.hide();
			
		}
	}
	
	private void cancelClick(){
		// Stop thread
		continueThread = !continueThread;
		this.hide();
		System.out.println("Application exit!");
		System.exit(0);
	}
	
}
