package com.zenbetro.interfaces;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The header printed on each page: the logo image, the company, the title, the project, the
 * author, the date and the page number. The texts are set first and shown by RefreshTexts.
 */
public class PrintLogoPanel extends JPanel {

	private JLabel company = new JLabel(), title = new JLabel(), project = new JLabel(),
		author = new JLabel(), date = new JLabel(), page = new JLabel();

	private String companyName = "", titleText = "", projectLabel = "", projectName = "",
		authorLabel = "", authorName = "", dateLabel = "", curDate = "", pageLabel = "", pageNumber = "";

	/**
	 * @param logoPath path of the logo image; none is shown when it is null or cannot be read
	 */
	public PrintLogoPanel(String logoPath) {
		super(new BorderLayout(10, 0));
		setOpaque(true);
		setBackground(java.awt.Color.white);
		setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, java.awt.Color.black));
		if (logoPath != null && new java.io.File(logoPath).isFile())
			add(new JLabel(new ImageIcon(logoPath)), BorderLayout.WEST);
		JPanel texts = new JPanel(new GridLayout(3, 2));
		texts.setOpaque(false);
		company.setFont(company.getFont().deriveFont(Font.BOLD));
		texts.add(company);
		texts.add(author);
		texts.add(title);
		texts.add(date);
		texts.add(project);
		texts.add(page);
		add(texts, BorderLayout.CENTER);
	}

	public void setCompanyName(String s) { companyName = s; }

	public void setTitle(String s) { titleText = s; }

	public void setProjectLabel(String s) { projectLabel = s; }

	public void setProjectName(String s) { projectName = s; }

	public void setAuthorLabelText(String s) { authorLabel = s; }

	public void setAuthor(String s) { authorName = s; }

	public void setDateLabelText(String s) { dateLabel = s; }

	public void setCurDate(String s) { curDate = s; }

	public void setPageLabelText(String s) { pageLabel = s; }

	public void setPageNumber(String s) { pageNumber = s; }

	/** Shows the texts set so far and lays the panel out again. */
	public void RefreshTexts() {
		company.setText(companyName);
		title.setText(titleText);
		project.setText(projectLabel + " " + projectName);
		author.setText(authorLabel + " " + authorName);
		date.setText(dateLabel + " " + curDate);
		page.setText(pageLabel + " " + pageNumber);
		invalidate();
		validate();
	}
}
