package cn.com.sellato.data.dao;

import cn.com.sellato.data.bean.SSHInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SSHInfoDao {
	/**
	 * The embedded H2 database file ups.mv.db in the working directory.
	 */
	public static final String URL = "jdbc:h2:./ups";

	/**
	 * The computers to shut down. The table is created from ssh_info.sql when it is missing; a
	 * database error is printed and gives the hosts read so far.
	 */
	public List<SSHInfo> getSSHInfos() {
		List<SSHInfo> infos = new ArrayList<SSHInfo>();
		try (Connection conn = DriverManager.getConnection(URL, "sa", "");
				Statement st = conn.createStatement()) {
			st.execute("RUNSCRIPT FROM 'classpath:/ssh_info.sql'");
			ResultSet rs = st.executeQuery("SELECT IP, USER_NAME, PASSWORD, SSH_MODE FROM SSH_INFO");
			while (rs.next()) {
				infos.add(new SSHInfo(rs.getString(1), rs.getString(2), rs.getString(3), rs.getBoolean(4)));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return infos;
	}
}
