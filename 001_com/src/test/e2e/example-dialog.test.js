// The dialog built from D2 dialog XML on the example page. The page has no GXT theme: triggers and list items are
// reached with the events GXT listens to.
const test = require('node:test');
const assert = require('node:assert');
const { withPage, result } = require('./example');

const dialog = '.x-window:has-text("New document")';

test('OK hands the values of the filled dialog to the IDialog', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.fill('#object_name input', 'Apollo plan');
	await page.fill('#code input', 'APO-001');
	// the options of status, the entries of program's taxonomy: answered by the IDialog when the list opens
	await page.dispatchEvent('#status .x-form-trigger', 'click');
	await page.dispatchEvent('.x-combo-list-inner .x-combo-list-item:text-is("In review") >> nth=-1', 'mousedown');
	await page.dispatchEvent('#program .x-form-trigger', 'click');
	// in program's drop-down list (the subjects' list holds a Hermes too)
	await page.dispatchEvent('.x-combo-list-inner .x-combo-list-item:text-is("Hermes") >> nth=-1', 'mousedown');
	await page.dispatchEvent('#due .x-form-trigger', 'click');
	await page.dispatchEvent('.x-date-menu .x-date-active >> text="15"', 'click');
	await page.dispatchEvent('#readers .x-combo-list-item:text-is("Quality")', 'mousedown');
	await page.click('#readers .arrow-right');
	await page.click('#subjects .x-tree3-node-text:text-is("Apollo")');
	await page.dispatchEvent('#subjects .x-combo-list-item:text-is("Plan")', 'mousedown');
	await page.click('#subjects .arrow-right');
	// the tree of the D2FS stand-in's folders; a new entry of the table of contents through its dialog
	await page.click('#folders .x-tree3-node-text:text-is("Hermes")');
	await page.click('#toc .x-tree3-node-text:text-is("Test reports")');
	await page.click('#toc button:has-text("Insert")');
	const entry = '.x-window:has-text("Table of contents entry")';
	await page.fill(`${entry} input >> nth=1`, 'Results');
	await page.click(`${entry} button:has-text("OK")`);
	await page.click(`${dialog} button:has-text("OK")`);
	const lines = await result(page, 'dialog buttonOk');
	assert.match(lines, /object_name=Apollo plan; code=APO-001; status=review; program=hermes;/);
	assert.match(lines, /due=15\/\d\d\/\d{4};/);
	assert.match(lines, /readers=engineering¬quality;/);
	assert.match(lines, /subjects=Apollo\/Specification¬Apollo\/Plan;/);
	assert.match(lines, /folders-selected-value=Hermes;/);
	assert.match(lines, /toc-values=.*label="Stage 2 thermal test".*label="Results"/);
}));

test('OK with the required field empty is refused with the library\'s message', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.click(`${dialog} button:has-text("OK")`);
	await page.waitForSelector('.x-window:has-text("Name is required.")');
	assert.strictEqual(await page.isVisible('#object_name'), true);
}));

test('the check box shows a field, the radio enables another; Cancel closes', () => withPage(async (page) => {
	await page.click('#example-dialog');
	await page.waitForSelector('#reason', { state: 'hidden' });
	assert.strictEqual(await page.isEnabled('#pages input'), false);
	await page.check('#confidential input');
	await page.waitForSelector('#reason', { state: 'visible' });
	await page.check('#kind input >> nth=1');
	await page.waitForFunction(() => !document.querySelector('#pages input').disabled);
	await page.click(`${dialog} button:has-text("Cancel")`);
	await page.waitForSelector(dialog, { state: 'detached' });
}));
