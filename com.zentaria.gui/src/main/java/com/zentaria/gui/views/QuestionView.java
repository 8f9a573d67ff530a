package com.zentaria.gui.views;

import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsLabel;
import com.zentaria.widgets.CsPushButton;
import com.zentaria.widgets.CsTextField;
import com.zentaria.widgets.SystemIcon;
import com.zentaria.widgets.actions.CsAction;

/**
 * A question to the user in a dialog, answered with one of the buttons of its type; closing the
 * dialog gives the type's escape answer (by default its last answer: no, cancel). A request also
 * shows a text field, whose text the caller reads after the answer.
 */
public class QuestionView extends ViewDescriptor
{
  /**
   * The answers a question offers, in the order of its buttons, its icon and its default and
   * escape answers. The with methods give a changed copy; the set methods change the type they
   * are called on (a copy made by the with methods, or the type a caller holds).
   */
  public static class Type
  {
    public static final Type YES_NO = new Type(Answer.YES, Answer.NO);
    public static final Type YES_NO_CANCEL = new Type(Answer.YES, Answer.NO, Answer.CANCEL);
    public static final Type OK_CANCEL = new Type(Answer.OK, Answer.CANCEL);
    public static final Type OK = new Type(Answer.OK);
    /** A question whose answers, icon and default the caller chooses. */
    public static final Type CUSTOM = new Type(Answer.OK, Answer.CANCEL);

    private Answer[] answers;
    private SystemIcon icon;
    private Answer defaultAnswer;
    private Answer escapeAnswer;

    private Type(Answer... answers)
    {
      this.answers = answers;
    }

    private Type copy()
    {
      Type t = new Type(answers);
      t.icon = icon;
      t.defaultAnswer = defaultAnswer;
      t.escapeAnswer = escapeAnswer;
      return t;
    }

    public Answer[] getAnswers()
    {
      return answers.clone();
    }

    public SystemIcon getIcon()
    {
      return icon;
    }

    /** The answer of the button that has the focus first; the first answer when none was set. */
    public Answer getDefaultAnswer()
    {
      return defaultAnswer != null ? defaultAnswer : answers[0];
    }

    /** The answer of closing the dialog; the last answer when none was set. */
    public Answer getEscapeAnswer()
    {
      return escapeAnswer != null ? escapeAnswer : answers[answers.length - 1];
    }

    public Type withAnswers(Answer[] answers)
    {
      return copy().setAnswers(answers);
    }

    public Type withIcon(SystemIcon icon)
    {
      return copy().setIcon(icon);
    }

    public Type withDefaultAnswer(Answer answer)
    {
      return copy().setDefaultAnswer(answer);
    }

    public Type withEscapeAnswer(Answer answer)
    {
      return copy().setCancelAnswer(answer);
    }

    public Type setAnswers(Answer[] answers)
    {
      this.answers = answers.clone();
      return this;
    }

    public Type setIcon(SystemIcon icon)
    {
      this.icon = icon;
      return this;
    }

    public Type setDefaultAnswer(Answer answer)
    {
      this.defaultAnswer = answer;
      return this;
    }

    public Type setCancelAnswer(Answer answer)
    {
      this.escapeAnswer = answer;
      return this;
    }
  }

  /**
   * An answer; withLabel gives the same answer with another button text (the dialog answers with
   * the answer itself, so callers compare against the constants).
   */
  public static class Answer
  {
    public static final Answer YES = new Answer("YES", "Yes");
    public static final Answer NO = new Answer("NO", "No");
    public static final Answer OK = new Answer("OK", "OK");
    public static final Answer CANCEL = new Answer("CANCEL", "Cancel");
    public static final Answer CUSTOM_FIRST = new Answer("CUSTOM_FIRST", "OK");
    public static final Answer CUSTOM_SECOND = new Answer("CUSTOM_SECOND", "Cancel");
    public static final Answer CUSTOM_THIRD = new Answer("CUSTOM_THIRD", "Close");

    private final String name;
    private final String text;
    private final Answer base;

    private Answer(String name, String text)
    {
      this(name, text, null);
    }

    private Answer(String name, String text, Answer base)
    {
      this.name = name;
      this.text = text;
      this.base = base;
    }

    public String name()
    {
      return name;
    }

    public String getText()
    {
      return text;
    }

    /** This answer with the button text (a text key, or a literal text starting with #). */
    public Answer withLabel(String label)
    {
      return new Answer(name, label, getBase());
    }

    /** The constant this answer is, whatever its label. */
    public Answer getBase()
    {
      return base != null ? base : this;
    }

    @Override
    public String toString()
    {
      return name;
    }
  }

  /** Each question is a view of its own tag, "question1", "question2", ... */
  private static int count;

  private final Type type;
  private Answer answer;
  private CsTextField requestField;

  public QuestionView(Type type, String title, String question)
  {
    this(type, title, question, null);
  }

  /**
   * @param defaultText the text of the request's field, or null for a question without a field
   */
  public QuestionView(Type type, String title, String question, String defaultText)
  {
    super(nextTag(), "question", title);
    this.type = type;
    Answer[] answers = type.getAnswers();
    this.answer = type.getEscapeAnswer().getBase();
    contentPanel = new CsContentPanel(getContentTag());
    int row = 0;
    contentPanel.addSpanningWidget(new CsLabel(question), row++, 0, 1, answers.length);
    if (defaultText != null)
    {
      requestField = new CsTextField(tag + "_text", CsTextField.Width.MEDIUM, defaultText);
      contentPanel.addSpanningWidget(requestField, row++, 0, 1, answers.length);
    }
    for (int i = 0; i < answers.length; i++)
      contentPanel.addWidget(new CsPushButton("answer_" + answers[i].name().toLowerCase(), new AnswerAction(answers[i])), row, i);
    defaultButton = "answer_" + type.getDefaultAnswer().name().toLowerCase();
  }

  private static synchronized String nextTag()
  {
    return "question" + (++count);
  }

  public Type getType()
  {
    return type;
  }

  /** The answer chosen, or the type's escape answer when the dialog was closed. */
  public Answer getAnswer()
  {
    return answer;
  }

  /** The text of the request's field, or null for a question without a field. */
  public String getRequestText()
  {
    return requestField == null ? null : requestField.getText();
  }


  private class AnswerAction extends CsAction
  {
    private final Answer choice;

    AnswerAction(Answer choice)
    {
      super("answer_" + choice.name().toLowerCase(), choice.getText(), null);
      this.choice = choice;
    }

    /** The answer is chosen and the dialog that asks closes. */
    protected void performAction()
    {
      answer = choice.getBase();
      QuestionView.this.getDesktop().getViewManager().hideDialog(QuestionView.this);
    }

    public UndoType getUndoType()
    {
      return UndoType.NONE;
    }
  }
}
