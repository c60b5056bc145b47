/*
 * Keeps an email and a password and, on each setPolicy call, writes this object by Java
 * serialization to policy.mxdrills in the user's home, replacing any earlier file. The password is
 * transient, so only the email is stored. A copy read back has a null password, because field
 * initializers do not run on deserialization.
 */
package ObvaLio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PasswordPolicy implements Serializable{
	/**------------------------------------------------------
	 *         PASSWORD POLICY CLASS TO SECURE APP
	 * -------------------------------------------------------
	 */
	
	//=========================================================
	//PROPERTIES
	//=========================================================
	private static final long serialVersionUID = -7042550501885011939L;
	private String SECURED_EMAIL="USERNAME";
	// The password is never written to the policy file
	private transient String SECURED_PASSWORD="PASSWORD";
	
	
	
	//=========================================================
	//SETTERS
	//=========================================================
	public void setPolicy(String username, String password) {
		this.SECURED_EMAIL=username;
		this.SECURED_PASSWORD=password;
		
		exportPasswordPolicy();
	}
	
	//=========================================================
	//GETTERS
	//=========================================================
	public String getSECURED_EMAIL() {
		return SECURED_EMAIL;
	}

	public String getSECURED_PASSWORD() {
		return SECURED_PASSWORD;
	}

	/**
	 * The policy file, in the user's home
	 */
	public static File getPolicyFile() {
		return new File(System.getProperty("user.home"), "policy.mxdrills");
	}

	
	//=========================================================
	//EXPORT PASSWORD POLICY
	//=========================================================
	private void exportPasswordPolicy() {
		ObjectOutputStream oos = null;
    	
    	try {	
    		File file = getPolicyFile();
    		
        	// Opening the stream creates or truncates the file before its permissions are
        	// adjusted.
        	FileOutputStream out = new FileOutputStream(file);
        	
        	// Removes read and write access for everyone, then grants both to the owner alone,
        	// where the file system supports it.
        	file.setReadable(false, false);
        	file.setReadable(true, true);
        	file.setWritable(false, false);
        	file.setWritable(true, true);
        	
        	oos = new ObjectOutputStream(out);
        	
        	oos.writeObject(this);
        	
    	}catch (IOException e) {
    		// Failures are only printed, so setPolicy returns normally even when nothing was
    		// written.
    		e.printStackTrace();
    	}finally {
    		try {
    			if (oos != null) {
    				oos.close();
    			}
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
	}

	
}
