// Stand-in for the D2FS API (com.emc.d2fs), written from the x3 code that calls it.
package com.emc.d2fs.models.repository;

import java.io.Serializable;

public class Repository implements Serializable {

	private String id;
	private String repositoryName;
	private String docbaseDescription;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRepositoryName() {
		return repositoryName;
	}

	public void setRepositoryName(String repositoryName) {
		this.repositoryName = repositoryName;
	}

	public String getDocbaseDescription() {
		return docbaseDescription;
	}

	public void setDocbaseDescription(String docbaseDescription) {
		this.docbaseDescription = docbaseDescription;
	}
}
