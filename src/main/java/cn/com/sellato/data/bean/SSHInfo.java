package cn.com.sellato.data.bean;

/**
 * A computer to shut down: its address, the login for SSH, and whether SSH is used for it.
 */
public class SSHInfo {
	private String ip;
	private String user;
	private String password;
	private boolean sshMode;

	public SSHInfo(String ip, String user, String password, boolean sshMode) {
		this.ip = ip;
		this.user = user;
		this.password = password;
		this.sshMode = sshMode;
	}

	public String getIp() {
		return ip;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public boolean isSshMode() {
		return sshMode;
	}
}
