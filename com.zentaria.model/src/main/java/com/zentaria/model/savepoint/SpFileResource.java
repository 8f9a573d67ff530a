package com.zentaria.model.savepoint;

import com.zentaria.model.data.Primitives;
import com.zentaria.model.data.Root;
import com.zentaria.model.data.primitive.FilePrim;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.savepoint.interfaces.IFileResource;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.interfaces.AttributeMap;

import java.util.ArrayList;
import java.util.List;

public class SpFileResource extends SpModelEntity implements IFileResource
{
	private String archiveName;
	private String resourcePath;
	private String originalPath;
	private boolean external;
	private boolean copyToClient;
	private String xmeshResource;

	private String clientPath;

	private String recoveryPath;
	private FilePrim filePrim;
	
	public SpFileResource(FileResource resource)
	{
		super(resource.tag(), resource.isActive());

		this.resourcePath = resource.resource();
		this.originalPath = resource.getOriginalPath();
		this.archiveName = resource.archive();
		this.external = resource.isExternal();
		if (!external)
		{
			filePrim = new FilePrim(((Root)resource.getModel().getNode()).getFileResourceManager(), resourcePath);
		}
		this.copyToClient = resource.isCopyToClient();
		this.clientPath = resource.getClientPath();
		this.xmeshResource = resource.getXmeshResource();
	}

	public SpFileResource(AttributeMap attrs)
	{
		readXML(attrs);
	}

	/* IO */
	@Override
	public void toXML(CsXMLWriter out, SavePointSaveCache cache)
	{
		// A local resource takes its archive name from the file primitive at write time, so any
		// value set through archive() is replaced on save.
		if (filePrim != null)
		{
			archiveName = Primitives.FILE_RESOURCE.toXMLAttribute(filePrim);
		}

		List<String> attrs = new ArrayList<>();
		addXMLAttributes(attrs);
		out.writeElement("fileresource", attrs.toArray(new String[0]));
	}

	@Override
	public void addXMLAttributes(List<String> attrs)
	{
		super.addXMLAttributes(attrs);
		addAttribute(attrs, "archive", archiveName);
		// The resource path is written only for external files; a local resource is located
		// through its archive attribute instead.
		if (external)
		{
			addAttribute(attrs, "resource", this.resourcePath);
		}
		addAttribute(attrs, "originalPath", this.originalPath);
		addAttribute(attrs, "external", external);
		addAttribute(attrs, "copyToClient", copyToClient);
	}

	/**
	 * xmeshResource, clientPath and filePrim are not read back here, so a resource loaded from XML
	 * has no file primitive until resource() is called.
	 */
	@Override
	protected void readXML(AttributeMap attrs)
	{
		super.readXML(attrs);
		this.archiveName = attrs.getAttribute("archive");
		this.resourcePath = attrs.getAttribute("resource");
		this.originalPath = attrs.getAttribute("originalPath");
		// Any value other than the exact string "true", including a missing attribute, reads as
		// false.
		this.external = "true".equals(attrs.getAttribute("external"));

		this.copyToClient = "true".equals(attrs.getAttribute("copyToClient"));
	}

	@Override
	protected void migrateEntities(int fileVersion, Model converter)
	{}

	/* save points */
	@Override
	public SpModelEntity clone()
	{
		// The clone gets its own file primitive bound to the current model's file manager, so
		// disposing one copy does not release the other's file.
		SpFileResource res = (SpFileResource)super.clone();
		if (filePrim != null)
		{
			res.filePrim = new FilePrim(((Root)getModel().getCurrentModel().getNode()).getFileResourceManager(), resourcePath);
		}
		return res;
	}

	/* special */
	public void spSetRecoveryPath(String path)
	{
		this.recoveryPath = path;
	}

	public String spGetRecoveryPath()
	{
		return recoveryPath;
	}

	/* API */
	/**
	 * Specifies the archive that contains the input file.
	 */
	@Override
	public void archive(String archive)
	{
		this.archiveName = archive;
	}

	/**
	 * Returns the current archive tag.
	 */
	@Override
	public String archive()
	{
		return archiveName;
	}

	/**
	 * Specifies the external or local file that contains the data for the file
	 * resource.
	 */
	@Override
	public void resource(String resource, boolean external)
	{
		// Setting a new resource clears the recovery path, since that path belonged to the
		// previous file.
		this.external = external;
		this.resourcePath = resource;
		this.recoveryPath = null;
		// A new file primitive is made only for local files in a ModelDb model; switching to
		// external releases any old primitive.
		if (!this.external && getModel().getCurrentModel() instanceof ModelDb)
		{
			if (filePrim != null)
			{
				// The old primitive is released before being replaced.
				filePrim.finalDispose();
			}
			filePrim = new FilePrim(((Root)getModel().getCurrentModel().getNode()).getFileResourceManager(), resourcePath);
		}
		else if (this.external && filePrim != null)
		{
			filePrim.finalDispose();
			filePrim = null;
		}
	}

	/**
	 * Returns the current resource subproperty.
	 */
	@Override
	public String resource()
	{
		return resourcePath;
	}

	/**
	 * Sets the original path.
	 */
	@Override
	public void setOriginalPath(String path)
	{
		this.originalPath = path;
	}

	/**
	 * Returns the original path.
	 */
	@Override
	public String getOriginalPath()
	{
		return originalPath;
	}

	/**
	 * Returns <code>true</code> if the file resource is external, and otherwise
	 * returns <code>false</code>.
	 */
	@Override
	public boolean isExternal()
	{
		return external;
	}

	/**
	 * Returns the file resource string in the xmesh file previously imported.
	 */
	@Override
	public String getXmeshResource()
	{
		return xmeshResource;
	}

	/**
	 * Sets the xmesh resource string in the xmesh file previously imported.
	 */
	@Override
	public void setXmeshResource(String xmeshResource)
	{
		this.xmeshResource = xmeshResource;
	}

	/**
	 * Returns <code>true</code> if the file resource will be copied to the
	 * client, and otherwise returns <code>false</code>.
	 */
	@Override
	public boolean isCopyToClient()
	{
		return copyToClient;
	}

	/**
	 * Returns the file path in the client.
	 */
	@Override
	public String getClientPath()
	{
		// For an external file the client path is the resource path itself.
		if (isExternal())
		{
			return resource();
		}
		return clientPath;
	}

	/**
	 * Specifies the file path in the client.
	 */
	@Override
	public void setClientPath(String path)
	{
		if (!isExternal())
		{
			this.clientPath = path;
		}
		else
		{
			// For an external file the path also becomes the resource, so getClientPath and
			// resource() stay in step.
			resource(path, true);
			this.clientPath = path;
		}
	}

	/* Additional */
	/**
	 * Disposes of underlying resources.
	 */
	@Override
	public void dispose()
	{
		if (filePrim != null)
		{
			filePrim.finalDispose();
		}
	}
}
